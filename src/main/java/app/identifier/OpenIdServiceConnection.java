package app.identifier;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import aidl.IOpenIdInterface;

import openid.ServiceConnector;

/**
 * Binds the Heytap open-ID service for its connector: on connect the service interface is stored and
 * the threads waiting on the connector's lock are woken; on disconnect it is dropped.
 */
public final class OpenIdServiceConnection implements ServiceConnection {
    public final ServiceConnector connector;

    public OpenIdServiceConnection(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        connector.service = IOpenIdInterface.Stub.asInterface(binder);
        synchronized (connector.lock) {
            connector.lock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connector.service = null;
    }
}
