package app.identifier;

import app.bridge.TransportRequest;
import app.transport.TransportResponse;

/**
 * One upload handed to TaskHost (TaskRunnable kind 1): the request, and afterwards either the
 * backend's response or the failure.
 */
public final class DispatchTarget {
    public final TransportRequest request;
    public volatile TransportResponse response;
    public volatile Exception error;

    public DispatchTarget(TransportRequest request) {
        this.request = request;
    }
}
