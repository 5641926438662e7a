package app.view;

import android.graphics.Insets;
import android.view.WindowInsets;

/** The window insets handed to a ViewInsetsListener; source reads the system-window insets. */
public final class InsetsState {
    public final Source source;

    public InsetsState(WindowInsets insets) {
        this.source = new Source(insets);
    }

    /** The platform insets behind this state. */
    public static final class Source {
        public final WindowInsets insets;

        public Source(WindowInsets insets) {
            this.insets = insets;
        }

        /** The system-window insets (status bar, navigation bar, IME). */
        public Insets getSystemInsets() {
            return insets.getSystemWindowInsets();
        }
    }
}
