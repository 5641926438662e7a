package report;

import android.app.Activity;

import launcher.BizContext;

import sdkutil.EventRecorder;

/**
 * Records a failure of an Alipay business step together with the state of its activity.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void record(BizContext biz, Activity activity, String step) {
        String state = activity == null ? "null"
                : activity.getClass().getName() + (activity.isFinishing() ? ",finishing" : "")
                + (activity.isDestroyed() ? ",destroyed" : "");
        EventRecorder.recordEvent(biz, "biz", "ErrStep", step + "|" + state);
    }
}
