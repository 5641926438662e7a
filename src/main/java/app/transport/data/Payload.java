package app.transport.data;

import java.util.List;

/** The body of one upload: a batch of log requests, written as JSON by the request encoder. */
public final class Payload {
    public final List<?> logRequests;

    public Payload(List<?> logRequests) {
        this.logRequests = logRequests;
    }
}
