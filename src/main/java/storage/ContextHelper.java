package storage;

import android.content.Context;

/**
 * A storage helper over an application context with built options. Options that were not built
 * are refused.
 */
public final class ContextHelper implements Helper {

    private final Context context;
    private final config.Options options;

    public ContextHelper(Context context, config.Options options) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (options == null || !options.built) {
            throw new IllegalArgumentException("options must be built");
        }
        this.context = context;
        this.options = options;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public config.Options getOptions() {
        return options;
    }
}
