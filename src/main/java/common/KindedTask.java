package common;

import android.graphics.Typeface;

/**
 * A task whose kind picks what it runs. Kind 4 hands a retrieved typeface (value) to a font
 * callback (target, a relay.Relay).
 */
public final class KindedTask implements Runnable {

    private final Object target;
    private final Object value;
    private final int kind;

    public KindedTask(Object target, Object value, int kind, boolean flag) {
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
            default:
                throw new IllegalStateException("Unknown task kind " + kind);
        }
    }
}
