package app.task;

/**
 * A finished task: its result, or the exception it failed with.
 */
public final class CompletedTask {
    public final Object result;
    public final Exception exception;

    public CompletedTask(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
