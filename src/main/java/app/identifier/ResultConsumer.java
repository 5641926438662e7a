package app.identifier;

/**
 * Receives the result of a background call once it is posted back (TaskRunnable default kind).
 */
public interface ResultConsumer {
    void accept(Object result);
}
