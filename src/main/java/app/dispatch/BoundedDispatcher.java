package app.dispatch;

import app.coroutine.TaskDispatcher;
import app.identifier.TaskRunnable2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs tasks on an underlying dispatcher with at most parallelism workers at once (a limited
 * dispatcher). Each worker is a TaskRunnable2 kind 25 that drains the queue.
 */
public final class BoundedDispatcher {
    public static final AtomicIntegerFieldUpdater<BoundedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "running");

    public final TaskDispatcher dispatcher;
    public final int parallelism;
    public final Object lock = new Object();
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int running;

    public BoundedDispatcher(TaskDispatcher dispatcher, int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    /** Queues the task and starts a worker when fewer than parallelism are running. */
    public void dispatch(Runnable block) {
        queue.add(block);
        if (running >= parallelism) {
            return;
        }
        synchronized (lock) {
            if (running >= parallelism) {
                return;
            }
            runningWorkers.incrementAndGet(this);
        }
        Runnable task = nextTask();
        if (task == null) {
            return;
        }
        DispatchUtils.dispatch(dispatcher, this, new TaskRunnable2(25, task, this));
    }

    /**
     * Takes the next queued task. When the queue is empty the worker count is lowered and null is
     * returned; a task queued meanwhile makes the worker stay.
     */
    public Runnable nextTask() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (lock) {
                runningWorkers.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                runningWorkers.incrementAndGet(this);
            }
        }
    }
}
