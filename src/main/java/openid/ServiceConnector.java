package openid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.RemoteException;

import aidl.IOpenIdInterface;

import app.identifier.OpenIdServiceConnection;

import java.security.MessageDigest;

/**
 * The connection to the Heytap open-ID service: service is set by connection once bound (waking
 * threads waiting on lock), and fetchOpenId asks it for this app's open ID ("OUID").
 */
public final class ServiceConnector {
    public volatile Object service;
    public final Object connection;
    public final Object lock = new Object();
    private String signature;

    public ServiceConnector() {
        this.connection = new OpenIdServiceConnection(this);
    }

    public String fetchOpenId(Context context) throws RemoteException {
        String packageName = context.getPackageName();
        if (signature == null) {
            signature = signatureDigest(context, packageName);
        }
        IOpenIdInterface openId = (IOpenIdInterface) service;
        if (openId == null) {
            return "";
        }
        return openId.getSerID(packageName, signature, "OUID");
    }

    /** SHA-1 of the app's first signing certificate in lower-case hex, "" when unreadable. */
    private static String signatureDigest(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
