package app.platform;

import com.google.android.gms.common.ConnectionResult;

/**
 * Told when a Google API connection attempt fails (OnConnectionFailedListener).
 */
public interface ConnectionCallback {
    void onConnectionFailed(ConnectionResult connectionResult);
}
