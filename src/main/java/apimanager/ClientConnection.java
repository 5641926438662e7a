package apimanager;

import app.platform.ThreadChecks;

import com.google.android.gms.common.ConnectionResult;

/**
 * One API client's connection in a ConnectionManager; a connection failure is kept as lastFailure.
 */
public final class ClientConnection {
    public final ConnectionManager manager;
    public final com.google.android.gms.common.internal.a_2 client;
    public volatile ConnectionResult lastFailure;

    public ClientConnection(ConnectionManager manager, com.google.android.gms.common.internal.a_2 client) {
        this.manager = manager;
        this.client = client;
    }

    /**
     * Records the failure. Runs on the manager's handler thread only; callers pass no cause.
     */
    public void handleFailure(ConnectionResult result, Exception cause) {
        ThreadChecks.checkHandlerThread(manager.handler);
        lastFailure = result;
    }
}
