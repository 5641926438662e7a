package bridge;

import channel.MethodResult;

/**
 * A small task posted to a handler, chosen by kind. Kind 13: answers the method result (first) with
 * the error "SAVE_FAILED" carrying the failure's (second) message, as after a failed download save
 * (WebViewTask kind 0).
 */
public final class BridgeRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public BridgeRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                Throwable failure = (Throwable) second;
                String message = failure.getMessage();
                ((MethodResult) first).error("SAVE_FAILED", message != null ? message : failure.toString(), null);
                return;
            }
            default:
                throw new IllegalStateException("Unknown BridgeRunnable kind " + kind);
        }
    }
}
