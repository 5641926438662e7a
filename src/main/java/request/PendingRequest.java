package request;

import channel.MethodCall;
import channel.MethodResult;

/**
 * A method call held back to be handled later (TaskRunnable kind 2), with the result to answer.
 */
public final class PendingRequest {
    public final MethodCall call;
    public final MethodResult result;

    public PendingRequest(MethodCall call, MethodResult result) {
        this.call = call;
        this.result = result;
    }
}
