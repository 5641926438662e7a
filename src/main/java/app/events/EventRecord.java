package app.events;

import app.bridge.TransportRequest;

/** A transport context: the backend name, its extras (may be null) and the priority. */
public final class EventRecord {
    public final String name;
    public final byte[] extras;
    public final Object priority;

    public EventRecord(String name, byte[] extras, Object priority) {
        this.name = name;
        this.extras = extras;
        this.priority = priority;
    }

    /** A new builder (a TransportRequest of kind 1). */
    public static TransportRequest builder() {
        return new TransportRequest(1);
    }
}
