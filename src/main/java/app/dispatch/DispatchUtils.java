package app.dispatch;

import app.coroutine.DispatchFailure;
import app.coroutine.TaskDispatcher;

/**
 * Dispatches a task, wrapping the dispatcher's own failure in a DispatchFailure.
 */
public final class DispatchUtils {
    private DispatchUtils() {
    }

    public static void dispatch(TaskDispatcher dispatcher, Object context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable throwable) {
            throw new DispatchFailure(throwable, dispatcher, context);
        }
    }
}
