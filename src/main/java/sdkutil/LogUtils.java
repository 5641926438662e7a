/*
 * Thin wrappers over android.util.Log: info lines go under the caller's tag, and throwables go at
 * error level under the fixed tag "mspl".
 */
package sdkutil;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logThrowable(Throwable throwable) {
        Log.e("mspl", "error", throwable);
    }
}
