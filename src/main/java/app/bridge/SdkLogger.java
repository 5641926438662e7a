package app.bridge;

import android.util.Log;

/**
 * Reports of the SDK support code: log lines, an unexpected entry (logged, the caller stops its
 * work), and a missing required value (NullPointerException with the message).
 */
public final class SdkLogger {
    public static final String TAG = "SdkLogger";

    private SdkLogger() {
    }

    public static void log(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void reportUnexpected() {
        Log.w(TAG, "Unexpected entry: update stopped", new IllegalStateException());
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
