package app.record;

import android.util.Log;

/**
 * Log lines of the statistic record store and upload.
 */
public final class RecordLog {
    private static final String TAG = "mspl";

    private RecordLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, "[" + tag + "] " + message);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, "record error", throwable);
    }
}
