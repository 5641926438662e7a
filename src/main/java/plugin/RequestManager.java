package plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the request tasks of the request channel (TaskRunnable kind 6) and keeps the running ones
 * by id.
 */
public final class RequestManager {
    public final Map<Integer, RequestTask> running = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    /** A task for the options; a missing url is refused. */
    public static RequestTask createTask(RequestManager manager, RequestOptions options) {
        if (options.url == null || options.url.isEmpty()) {
            throw new IllegalArgumentException("Request url is required");
        }
        RequestTask task = new RequestTask(manager, manager.nextId.getAndIncrement());
        manager.running.put(task.id, task);
        return task;
    }
}
