package app.coroutine;

/**
 * Runs tasks for a context on threads of its choice (a coroutine dispatcher).
 */
public abstract class TaskDispatcher {
    /** Whether a task for this context must be dispatched rather than run in place. */
    public boolean isDispatchNeeded(Object context) {
        return true;
    }

    public abstract void dispatch(Object context, Runnable block);
}
