package app.network;

import android.net.ConnectivityManager;

/**
 * A network callback registered with its connectivity manager. unregister is done through
 * TaskRunnable2 kind 23 (this watcher as both target and payload).
 */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;

    public NetworkWatcher(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }
}
