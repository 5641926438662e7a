/*
 * Supplies an open ID by binding to the com.heytap.openid IdentifyService and reading the ID
 * through the shared IdSupplierHolder.connector. Unless initialized is already true, getOpenId
 * first checks whether that package is installed with a version code of at least 1, and stores the
 * answer in static flags shared by all instances. Calls must come from a background thread because
 * binding can block for up to three seconds. The connector is locked, so only one thread binds or
 * reads at a time. One constructor sets initialized from a bit header at the start of a data
 * buffer.
 */
package app.identifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;

import app.bridge.SdkLogger;
import bitstream.BitReader;
import format.DataSource;
import format.FormatException;
import format.ParserState;
import openid.ServiceConnector;
import sdk.IdSupplierHolder;
import supplier.IdSupplier;

import java.nio.ByteBuffer;

public final class HeytapIdSupplier implements IdSupplier {
    /** Whether the open-ID service package was looked up, and whether it is supported. */
    public static boolean supportLookedUp;
    public static boolean openIdSupported;
    /**
     * True skips the package lookup in getOpenId; when a constructor sets it before any lookup has
     * run, getOpenId logs SDK Need Init First! and returns null.
     */
    public boolean initialized;

    public HeytapIdSupplier(ParserState parserState, DataSource dataSource) throws FormatException {
        int format = dataSource.format;
        ByteBuffer byteBuffer = dataSource.buffer;
        // Accepts only formats 3 and 6; any other format throws IllegalArgumentException.
        if (format != 6 && format != 3) {
            throw new IllegalArgumentException();
        }
        // Copies up to four leading bytes through a read-only view, so the source buffer's
        // position is left unchanged.
        int min = Math.min(4, byteBuffer.remaining());
        byte[] header = new byte[min];
        byteBuffer.asReadOnlyBuffer().get(header);
        BitReader bitReader = new BitReader(header, min);
        // A set first bit gives initialized false. Otherwise a 2-bit value and a flag bit follow;
        // a set flag rejects the header with FormatException, after one extra bit is consumed for
        // values 1 and 2.
        if (bitReader.readBit()) {
            this.initialized = false;
        } else {
            int value = bitReader.readBits(2);
            if (bitReader.readBit()) {
                if (value != 3 && value != 0) {
                    bitReader.readBit();
                }
                bitReader.byteAlign();
                throw new FormatException();
            }
            this.initialized = true;
        }
    }

    @Override
    public String getOpenId(Context context) {
        if (context == null) {
            return null;
        }
        // A NameNotFoundException counts as unsupported and still marks the lookup done, so this
        // instance does not retry it.
        if (!this.initialized) {
            Context applicationContext = context.getApplicationContext();
            boolean supported = false;
            try {
                PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo("com.heytap.openid", 0);
                // getLongVersionCode exists only from API 28, so older releases read the int
                // versionCode instead.
                if (Build.VERSION.SDK_INT >= 28) {
                    if (packageInfo != null) {
                        if (packageInfo.getLongVersionCode() >= 1) {
                            supported = true;
                        }
                    }
                    openIdSupported = supported;
                } else {
                    if (packageInfo != null) {
                        if (packageInfo.versionCode >= 1) {
                            supported = true;
                        }
                    }
                    openIdSupported = supported;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                openIdSupported = false;
            }
            supportLookedUp = true;
            this.initialized = true;
        }
        if (supportLookedUp) {
            if (!openIdSupported) {
                return null;
            }
            if (supportLookedUp) {
                ServiceConnector connector = IdSupplierHolder.connector;
                Context applicationContext = context.getApplicationContext();
                String openId;
                synchronized (connector) {
                    // Checked while holding the connector lock; binding can wait up to 3000 ms,
                    // which must not block the main thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        throw new IllegalStateException("Cannot run on MainThread");
                    }
                    // Binds only when no service is held yet; otherwise the existing service is
                    // queried directly.
                    if (connector.service == null) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("com.heytap.openid",
                                "com.heytap.openid.IdentifyService"));
                        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                        // Wait up to three seconds for the service connection to be established
                        if (applicationContext.bindService(intent, (OpenIdServiceConnection) connector.connection, Context.BIND_AUTO_CREATE)) {
                            // The wait ends after 3000 ms, or sooner if connector.lock is
                            // notified; an interrupt is printed and the code goes on to check the
                            // service anyway.
                            synchronized (connector.lock) {
                                try {
                                    connector.lock.wait(3000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A service still missing after the wait, or a RemoteException, yields an
                        // empty string rather than null.
                        if (connector.service == null) {
                            openId = "";
                        } else {
                            try {
                                openId = connector.fetchOpenId(applicationContext);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                openId = "";
                            }
                        }
                    } else {
                        try {
                            openId = connector.fetchOpenId(applicationContext);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            openId = "";
                        }
                    }
                }
                return openId;
            }
            SdkLogger.log("SDK Need Init First!");
            return null;
        }
        SdkLogger.log("SDK Need Init First!");
        return null;
    }

    /**
     * Assigns only when the value changes; setting false makes the next getOpenId repeat the
     * package lookup.
     */
    public void setInitialized(boolean initialized) {
        if (this.initialized == initialized) {
            return;
        }
        this.initialized = initialized;
    }

    public HeytapIdSupplier(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Leaves initialized false, so the first getOpenId performs the package lookup.
     */
    public HeytapIdSupplier() {
    }
}
