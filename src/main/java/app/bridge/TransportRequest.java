package app.bridge;

import app.bridge2.PluginHandler;
import app.events.EventRecord;
import app.identifier.Event;

import channel.MethodResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request of one of three kinds:
 * - 0: an upload (endpoint URL, content = the Payload, attribute = the API key or null);
 * - 1: the builder of a transport context (EventRecord.builder(): name, attribute = priority,
 *      content = extras bytes, build());
 * - 21: the OAID lookup's answer path for PluginHandler's getOaid: onSuccess / onFailure hand the
 *      value (null on failure) to PluginHandler.postOnce, which answers the channel result once.
 */
public final class TransportRequest {
    /** The billing result of a call that timed out (Play Billing SERVICE_TIMEOUT). */
    public static final Event TIMED_OUT = new Event(-3, "Timeout communicating with service.");

    public final int kind;
    public Object endpoint;
    public Object attribute;
    public Object content;
    public String name;

    public final AtomicBoolean done;
    public final PluginHandler handler;
    public final MethodResult result;

    public TransportRequest(int kind) {
        this.kind = kind;
        this.done = null;
        this.handler = null;
        this.result = null;
    }

    public TransportRequest(AtomicBoolean done, PluginHandler handler, MethodResult result, int kind) {
        this.kind = kind;
        this.done = done;
        this.handler = handler;
        this.result = result;
    }

    public TransportRequest setName(String name) {
        if (name == null) {
            throw new NullPointerException("Null backendName");
        }
        this.name = name;
        return this;
    }

    /** Kind 1: the transport context built from name, priority (attribute) and extras (content). */
    public EventRecord build() {
        if (name == null || attribute == null) {
            throw new IllegalStateException("Missing required properties:" + (name == null ? " backendName" : "")
                    + (attribute == null ? " priority" : ""));
        }
        return new EventRecord(name, (byte[]) content, attribute);
    }

    /** Kind 21: the OAID was found. */
    public void onSuccess(String oaid) {
        PluginHandler.postOnce(done, handler, result, oaid);
    }

    /** Kind 21: the lookup failed or is unsupported; the caller gets null. */
    public void onFailure() {
        PluginHandler.postOnce(done, handler, result, null);
    }
}
