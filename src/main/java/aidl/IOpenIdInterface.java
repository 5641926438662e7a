package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Heytap open-ID service's binder interface (com.heytap.openid.IOpenID): getSerID(package,
 * signature, type) answers the identifier of that type for the calling app.
 */
public interface IOpenIdInterface extends IInterface {
    String DESCRIPTOR = "com.heytap.openid.IOpenID";
    int TRANSACTION_getSerID = IBinder.FIRST_CALL_TRANSACTION;

    String getSerID(String packageName, String signature, String type) throws RemoteException;

    /**
     * Base of a service in this process, which callers reach through queryLocalInterface: the app
     * serves no other process, so no transactions are answered.
     */
    abstract class Stub extends Binder implements IOpenIdInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local interface when the binder is in this process, a proxy over the binder otherwise. */
        public static IOpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenIdInterface) {
                return (IOpenIdInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Calls a remote service through its binder. */
    final class Proxy implements IOpenIdInterface {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getSerID(String packageName, String signature, String type) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(signature);
                data.writeString(type);
                remote.transact(TRANSACTION_getSerID, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
