package app.task;

/**
 * Tells its callback that a task completed (TaskRunnable2 kind 10, which calls the callback under
 * lock).
 */
public final class CompletionNotifier {
    /** The completion callback (OnCompleteListener). */
    public interface Callback {
        void onComplete(CompletedTask task);
    }

    public final Object lock = new Object();
    public final Callback callback;

    public CompletionNotifier(Callback callback) {
        this.callback = callback;
    }
}
