package app.binding;

import android.content.Context;
import messaging.Messenger;

/** What a plugin is bound with: the application context and the messenger its channels use. */
public final class BindingHolder {
    public final Object context;
    public final Messenger messenger;

    public BindingHolder(Context context, Messenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }
}
