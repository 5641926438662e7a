package app.task;

import app.identifier.TaskRunnable2;

import java.util.concurrent.Executor;

/**
 * Tells its callback that a task completed, on the given executor (TaskRunnable2 kind 10, which calls
 * the callback under lock).
 */
public final class CompletionNotifier {
    /** The completion callback (OnCompleteListener). */
    public interface Callback {
        void onComplete(CompletedTask task);
    }

    public final Object lock = new Object();
    public final Callback callback;
    private final Executor executor;

    public CompletionNotifier(Executor executor, Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public void onComplete(CompletedTask task) {
        executor.execute(new TaskRunnable2(10, task, this));
    }
}
