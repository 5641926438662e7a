package app.plugin;

import app.events.EventRecord;

/** Queues an upload of the events stored for one transport context. */
public interface UploadScheduler {
    void schedule(EventRecord context, int attemptNumber, boolean force);
}
