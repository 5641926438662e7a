package apimanager;

import app.platform.ThreadChecks;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * One API client's connection in a ConnectionManager. Calls waiting for the connection are queued;
 * a connection failure fails every queued call with the result and keeps it as lastFailure.
 */
public final class ClientConnection {
    public final ConnectionManager manager;
    public final com.google.android.gms.common.internal.a_2 client;
    /** Calls waiting for the connection; each is handed the failure when the connection fails. */
    public final ArrayDeque<Consumer<ConnectionResult>> pendingCalls = new ArrayDeque<>();
    public volatile ConnectionResult lastFailure;
    public volatile Exception lastFailureCause;

    public ClientConnection(ConnectionManager manager, com.google.android.gms.common.internal.a_2 client) {
        this.manager = manager;
        this.client = client;
    }

    /**
     * Records the failure and fails the queued calls. Runs on the manager's handler thread only.
     */
    public void handleFailure(ConnectionResult result, Exception cause) {
        ThreadChecks.checkHandlerThread(manager.handler);
        lastFailure = result;
        lastFailureCause = cause;
        List<Consumer<ConnectionResult>> failed = new ArrayList<>(pendingCalls);
        pendingCalls.clear();
        for (Consumer<ConnectionResult> call : failed) {
            call.accept(result);
        }
    }
}
