package plugin;

import android.os.Handler;
import android.os.Looper;

import app.identifier.TaskRunnable;

import channel.MethodResult;

/**
 * Answers the method call behind a request task on the main thread. Kind 1: the TaskRunnable kind 6
 * that started it, whose arg1 is the call's result (success with the answer map, failures through
 * reportException).
 */
public final class TaskCallback {
    public final TaskRunnable runnable;

    public TaskCallback(TaskRunnable runnable, RequestTask task, RequestOptions options, int kind) {
        this.runnable = runnable;
    }

    public void onSuccess(Object answer) {
        new Handler(Looper.getMainLooper()).post(() -> ((MethodResult) runnable.arg1).success(answer));
    }

    public void onError(Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> runnable.reportException(error));
    }
}
