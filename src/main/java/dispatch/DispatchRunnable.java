package dispatch;

import channel.MethodResult;

/**
 * A small task posted to a handler, chosen by kind. Kind 3: answers the method result with success
 * (no value), as after a finished download save (WebViewTask kind 0).
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((MethodResult) target).success(null);
                return;
            default:
                throw new IllegalStateException("Unknown DispatchRunnable kind " + kind);
        }
    }
}
