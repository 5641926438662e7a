package apimanager;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the connection of each registered API client (GoogleApiManager). Connection results are
 * handled on its handler's thread.
 */
public final class ConnectionManager {
    public final Handler handler;
    public final Map<ClientKey, ClientConnection> clients = new ConcurrentHashMap<>();

    public ConnectionManager(Looper looper) {
        this.handler = new Handler(looper);
    }
}
