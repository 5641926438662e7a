// Stand-in for the Xiaomi push SDK helper class com.xiaomi.push.service.a0: here only c(), which finishes the
// "voice_calls" notification channel for the voice call service: a quiet channel (no sound, no vibration,
// no badge) whose notifications show on the lock screen.
package com.xiaomi.push.service;

import android.app.Notification;
import android.app.NotificationChannel;

import cn.jpush.android.f.g_2;

public final class a0_2 {
    private a0_2() {
    }

    public static NotificationChannel c() {
        NotificationChannel channel;
        synchronized (g_2.class) {
            channel = g_2.pending;
            g_2.pending = null;
        }
        channel.setDescription("保持语音通话在锁屏和后台时继续");
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return channel;
    }
}
