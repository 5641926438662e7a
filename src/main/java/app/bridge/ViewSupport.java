package app.bridge;

import android.view.View;

/** View calls of newer API levels. */
public final class ViewSupport {
    private ViewSupport() {
    }

    /** Turns off stylus handwriting on the view (API 33 and later). */
    public static void disableHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
