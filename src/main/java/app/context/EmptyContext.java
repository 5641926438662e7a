package app.context;

/**
 * The empty coroutine context: no job, no dispatcher, no error handler of its own.
 */
public final class EmptyContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }
}
