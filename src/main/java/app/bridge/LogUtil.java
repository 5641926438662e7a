package app.bridge;

import android.util.Log;

/**
 * Small message builders and log calls shared by the push, storage, keyset and analytics code.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /**
     * prefix + value + suffix, e.g. join(7, "KeyID ", " is duplicated") is "KeyID 7 is duplicated".
     */
    public static String join(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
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
