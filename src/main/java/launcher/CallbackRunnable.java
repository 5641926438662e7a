package launcher;

import android.graphics.Typeface;

import app.identifier.ResultConsumer;

/**
 * Hands a value to its callback on the thread that runs it. Kind 4: a retrieved typeface to a font
 * callback (a relay.Relay, PlatformHelper kind 22). Kind 5: a background call's result to its
 * ResultConsumer (TaskRunnable default kind).
 */
public final class CallbackRunnable implements Runnable {
    private final Object target;
    private final Object value;
    private final int kind;

    public CallbackRunnable(Object target, Object value, int kind, boolean unused) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((relay.Relay) target).onTypefaceRetrieved((Typeface) value);
                return;
            case 5:
                ((ResultConsumer) target).accept(value);
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
