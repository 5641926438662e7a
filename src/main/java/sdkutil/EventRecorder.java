/*
 * Turns business events into one comma-joined info line, logged under the "mspl" tag through
 * LogUtils.
 */
package sdkutil;

import android.util.Log;

import launcher.BizContext;

/**
 * Logs statistic events ("category,code,detail") of an Alipay business call.
 */
public final class EventRecorder {
    private EventRecorder() {
    }

    public static void recordEvent(BizContext biz, String category, String code, String detail) {
        LogUtils.log("mspl", "event " + category + "," + code + "," + detail);
    }

    /**
     * The detail is the error's full stack trace text, so one call logs a multi-line event.
     */
    public static void recordError(BizContext biz, String category, String code, Throwable error) {
        recordEvent(biz, category, code, Log.getStackTraceString(error));
    }
}
