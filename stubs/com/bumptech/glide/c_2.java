// Stand-in for the shrunk datatransport logging helper (com.google.android.datatransport.runtime.logging.Logging)
// that the app's build placed at com.bumptech.glide.c: tags are "TRuntime." + tag (cut to 23 characters below API 26),
// and lines are written to android.util.Log when that tag is loggable at their level.
package com.bumptech.glide;

import android.util.Log;

public final class c_2 {
    private static final String TAG_PREFIX = "TRuntime.";
    private static final int MAX_LOG_TAG_SIZE_IN_SDK_N = 23;

    private c_2() {
    }

    /** getTag. */
    public static String m(String tag) {
        String full = TAG_PREFIX + tag;
        return android.os.Build.VERSION.SDK_INT < 26 && full.length() > MAX_LOG_TAG_SIZE_IN_SDK_N ? full.substring(0, MAX_LOG_TAG_SIZE_IN_SDK_N) : full;
    }

    /** d(tag, format, arg): a DEBUG line. */
    public static void i(String tag, String format, Object arg) {
        String logTag = m(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }

    /** e(tag, message, throwable): an ERROR line with the throwable. */
    public static void j(String tag, String message, Throwable throwable) {
        String logTag = m(tag);
        if (Log.isLoggable(logTag, Log.ERROR)) {
            Log.e(logTag, message, throwable);
        }
    }
}
