// Stand-in for the JPush SDK helper class cn.jpush.android.f.g: here only the notification channel step the
// voice call service runs first, m(): builds the bare "voice_calls" channel (id, name, importance) that
// com.xiaomi.push.service.a0_2.c() then configures.
package cn.jpush.android.f;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class g_2 {
    /** The channel built by the last m() and not yet taken by a0_2.c(). */
    public static NotificationChannel pending;

    private g_2() {
    }

    public static synchronized NotificationChannel m() {
        NotificationChannel channel = new NotificationChannel("voice_calls", "语音通话", NotificationManager.IMPORTANCE_LOW);
        pending = channel;
        return channel;
    }
}
