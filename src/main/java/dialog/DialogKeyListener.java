package dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps a modal dialog open: the back key is swallowed, other keys go on as usual.
 */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
