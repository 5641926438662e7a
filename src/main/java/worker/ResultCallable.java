package worker;

/**
 * Background work whose result is posted back to a consumer (TaskRunnable default kind).
 */
public interface ResultCallable {
    Object call() throws Exception;
}
