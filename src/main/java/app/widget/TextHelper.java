package app.widget;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a font loaded in the background to its text view. The view is reached through a weak
 * reference in TaskRunnable2 kind 21, so a helper that is gone by then is skipped.
 */
public final class TextHelper {
    public final TextView view;
    /** Whether a loaded font may still be applied (cleared when the view's font is set otherwise). */
    public boolean applyFont = true;
    public Typeface typeface;

    public TextHelper(TextView view) {
        this.view = view;
    }
}
