// Stand-in for AndroidX core androidx.core.content.ContextCompat: starts a service as a foreground
// service where the platform has that call (API 26+), as a plain service before.
package androidx.core.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            return context.startForegroundService(intent);
        }
        return context.startService(intent);
    }
}
