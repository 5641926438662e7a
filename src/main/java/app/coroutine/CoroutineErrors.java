package app.coroutine;

/**
 * Last-resort handling of an error that escaped a coroutine task: the current thread's uncaught
 * exception handler gets it (the default one when the thread has none set).
 */
public final class CoroutineErrors {
    private CoroutineErrors() {
    }

    public static void handle(Throwable throwable, Object context) {
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler == null) {
            handler = Thread.getDefaultUncaughtExceptionHandler();
        }
        if (handler != null) {
            handler.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }
}
