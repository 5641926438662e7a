package app.bridge;

/**
 * What the upload-scheduling step works with: the event store (a DatabaseHelper) and the
 * UploadScheduler that queues one upload per transport context.
 */
public final class ContextHolder {
    public final Object store;
    public final Object scheduler;

    public ContextHolder(Object store, Object scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }
}
