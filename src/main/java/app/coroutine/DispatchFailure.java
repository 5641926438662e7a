package app.coroutine;

/**
 * Thrown when a dispatcher fails to take a task (or to answer isDispatchNeeded); the cause is the
 * dispatcher's own error.
 */
public final class DispatchFailure extends RuntimeException {
    public final TaskDispatcher dispatcher;
    public final Object context;

    public DispatchFailure(Throwable cause, TaskDispatcher dispatcher, Object context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.dispatcher = dispatcher;
        this.context = context;
    }
}
