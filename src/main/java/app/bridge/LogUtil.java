package app.bridge;

import android.util.Log;

/**
 * Log calls shared by the push and storage code.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /**
     * Appends the throwable's message to the prefix builder and logs it as a warning.
     */
    public static void w(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e == null ? null : e.getMessage());
        Log.w(tag, prefix.toString());
    }

    /**
     * Appends the throwable to the prefix builder and logs it as an error with its stack trace.
     */
    public static void logError(Throwable t, StringBuilder prefix, String tag) {
        prefix.append(t);
        Log.e(tag, prefix.toString(), t);
    }
}
