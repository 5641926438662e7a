package cn.jiguang.log;

import android.util.Log;

/**
 * Log front for the push code. The short names (d, i) and the long ones (debug, info, error) are
 * both in use by callers.
 */
public final class JLog {

    private JLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
