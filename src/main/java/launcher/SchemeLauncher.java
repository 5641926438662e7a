package launcher;

import android.app.Activity;

/**
 * Opens an Alipay scheme intent on the main thread (TaskRunnable kind 11); result becomes
 * "scheme_failed" when the start failed.
 */
public final class SchemeLauncher {
    public final Activity activity;
    public final BizContext bizContext;
    /** The answer, null while waiting. */
    public volatile String result;

    public SchemeLauncher(Activity activity, BizContext bizContext) {
        this.activity = activity;
        this.bizContext = bizContext;
    }
}
