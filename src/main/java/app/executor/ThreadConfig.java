package app.executor;

import app.identifier.TaskRunnable2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of an image-loading executor: named threads whose tasks run through TaskRunnable2
 * kind 20 (errors logged, not rethrown; strictNetwork makes network use on the thread fatal).
 */
public final class ThreadConfig implements ThreadFactory {
    public final String name;
    public final boolean strictNetwork;
    private final AtomicInteger threadCount = new AtomicInteger();

    public ThreadConfig(String name, boolean strictNetwork) {
        this.name = name;
        this.strictNetwork = strictNetwork;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new TaskRunnable2(20, runnable, this),
                "glide-" + name + "-thread-" + threadCount.getAndIncrement());
    }
}
