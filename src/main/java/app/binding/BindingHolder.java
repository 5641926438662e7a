package app.binding;

import android.content.Context;
import messaging.Messenger;

/** What a plugin is bound with (application context, messenger); the context is what its handler reads. */
public final class BindingHolder {
    public final Object context;

    public BindingHolder(Context context, Messenger messenger) {
        this.context = context;
    }
}
