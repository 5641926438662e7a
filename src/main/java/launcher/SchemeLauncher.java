package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.identifier.TaskRunnable;

/**
 * Opens an Alipay scheme intent on the main thread (TaskRunnable kind 11) and waits for the answer:
 * onResult from the called app, or "scheme_failed" when the start failed.
 */
public final class SchemeLauncher {
    public final Activity activity;
    public final BizContext bizContext;
    /** The answer, null while waiting. */
    public volatile String result;
    private final Object lock = new Object();

    public SchemeLauncher(Activity activity, BizContext bizContext) {
        this.activity = activity;
        this.bizContext = bizContext;
    }

    /** Starts the intent and waits up to timeoutMs for the answer; null when none came. */
    public String launch(Intent intent, long timeoutMs) throws InterruptedException {
        result = null;
        new Handler(Looper.getMainLooper()).post(new TaskRunnable(this, intent, lock, 11));
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            while (result == null) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                lock.wait(left);
            }
        }
        return result;
    }

    /** The called app's answer; wakes the waiting launch. */
    public void onResult(String answer) {
        synchronized (lock) {
            result = answer;
            lock.notifyAll();
        }
    }
}
