package common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the typed action arguments. The arguments of an action come from the extras of the intent that
 * started it; handleIntent keeps those of the latest launch or new intent.
 */
public abstract class ActionArguments {
    public static Bundle pending;

    public static void handleIntent(Intent intent) {
        pending = intent == null ? null : intent.getExtras();
    }
}
