package cn.jiguang.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.log.JLog;

/**
 * Records errors of the push code: each report is written to the private preferences file
 * "cn.jiguang.error_report" as a count per key ("<key>_count") and the last stack trace
 * ("<key>_last"), and logged.
 */
public final class ErrorReporter {

    public static final String PREFS_NAME = "cn.jiguang.error_report";
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Context context, String key, Throwable error) {
        String trace = error == null ? "" : Log.getStackTraceString(error);
        JLog.error(TAG, "report " + key + "\n" + trace);
        if (context == null || key == null) {
            return;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            synchronized (ErrorReporter.class) {
                int count = prefs.getInt(key + "_count", 0);
                prefs.edit()
                        .putInt(key + "_count", count + 1)
                        .putString(key + "_last", trace)
                        .commit();
            }
        } catch (Throwable t) {
            JLog.error(TAG, "report store failed, " + t);
        }
    }
}
