package plugin;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the request tasks of the request channel (TaskRunnable kind 6), numbering them.
 */
public final class RequestManager {
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** A task for the options; a missing url is refused. */
    public static RequestTask createTask(RequestManager manager, RequestOptions options) {
        if (options.url == null || options.url.isEmpty()) {
            throw new IllegalArgumentException("Request url is required");
        }
        return new RequestTask(manager.nextId.getAndIncrement());
    }
}
