package app.network;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Follows the default network: available is true while one is up. unregister is done through
 * TaskRunnable2 kind 23 (this watcher as both target and payload).
 */
public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public volatile boolean available;

    public NetworkWatcher(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(Network network) {
        available = true;
    }

    @Override
    public void onLost(Network network) {
        available = false;
    }
}
