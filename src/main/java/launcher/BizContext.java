package launcher;

import android.content.Context;

/**
 * The context of one Alipay business call: the app context to start activities from.
 */
public final class BizContext {
    public final Context context;

    public BizContext(Context context) {
        this.context = context;
    }
}
