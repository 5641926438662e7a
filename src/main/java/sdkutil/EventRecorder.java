package sdkutil;

import android.util.Log;

import launcher.BizContext;

/**
 * Records statistic events of an Alipay business call into its BizContext and the log.
 */
public final class EventRecorder {
    private EventRecorder() {
    }

    public static void recordEvent(BizContext biz, String category, String code, String detail) {
        add(biz, category + "," + code + "," + detail);
    }

    public static void recordError(BizContext biz, String category, String code, Throwable error) {
        add(biz, category + "," + code + "," + Log.getStackTraceString(error));
    }

    private static void add(BizContext biz, String line) {
        LogUtils.log("mspl", "event " + line);
        if (biz != null) {
            synchronized (biz.events) {
                biz.events.add(line);
            }
        }
    }
}
