package launcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The context of one Alipay business call: the app context to start activities from and the
 * statistic events recorded during the call ("category,code,detail").
 */
public final class BizContext {
    public final Context context;
    public final List<String> events = new ArrayList<>();

    public BizContext(Context context) {
        this.context = context;
    }
}
