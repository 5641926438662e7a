package storage;

import android.content.Context;

/**
 * A storage helper bound to a context and the options it was built with.
 */
public interface Helper {
    Context getContext();

    config.Options getOptions();
}
