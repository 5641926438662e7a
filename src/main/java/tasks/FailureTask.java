package tasks;

/**
 * Tells a font callback that its request failed with the given reason.
 */
public final class FailureTask implements Runnable {

    private final relay.Relay callback;
    private final int reason;

    public FailureTask(relay.Relay callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
