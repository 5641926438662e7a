package app.image;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

/** A decoded drawable held for the image loader. Kind 2: an animated image, stopped when recycled. */
public final class DrawableResource {
    public final int kind;
    public final Object drawable;

    public DrawableResource(int kind, Object drawable) {
        this.kind = kind;
        this.drawable = drawable;
    }

    public Drawable get() {
        return (Drawable) drawable;
    }

    public void recycle() {
        if (kind == 2) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) drawable;
            animated.stop();
            animated.clearAnimationCallbacks();
        }
    }
}
