// Stand-in for ThinkingData core TDLog: the SDK's log lines, written to the Android log.
package cn.thinkingdata.core.utils;

import android.util.Log;

public final class TDLog {
    private TDLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
