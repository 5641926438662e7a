/*
 * Keeps a voice call running in the background as a foreground service keyed by a session id from
 * the intent extra. onStartCommand acts only when that id matches the active session held in
 * sessionStore.target. A hang-up action is passed to the activity's callback when one is set;
 * otherwise the service cancels the call and stops itself. Any other start builds the call
 * notification, goes foreground, takes a wake lock and reports success or the error message
 * through sessionStore. The notification's hang-up button sends the hang-up action back to this
 * service, and onDestroy releases the lock, cancels the active session and removes the
 * notification.
 */
package com.ixrerel.ixrerel_mobile;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import app.bridge2.PluginHandler;

import app.webview.SessionCallback;

import java.util.Objects;

import debug.DebugLog;

import notify.CallNotificationStyle;
import notify.Caller;
import notify.ForegroundServices;
import notify.NotificationBuilder;

public final class VoiceCallForegroundService extends Service {
    /**
     * Shared with other code. Its target is read as the Integer id of the active session, and this
     * service reports results through invokeCallback and cancelCall.
     */
    public static final PluginHandler sessionStore = new PluginHandler(10, false);
    /**
     * Set by MainActivity while its channel exists and cleared in its onDestroy. While null,
     * hang-ups are handled here.
     */
    public static SessionCallback sessionCallback;
    /**
     * The session this instance took foreground for; onDestroy cancels it.
     */
    public Integer activeSession;
    public PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. The id "voice_calls" must match the one
        // buildNotification passes to NotificationBuilder.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = this.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel("voice_calls", "语音通话", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("保持语音通话在锁屏和后台时继续");
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra leaves 0, which skips straight to the final stop check.
        int sessionId = 0;
        if (intent != null) {
            sessionId = intent.getIntExtra("voice_call_session", 0);
        }

        PluginHandler sessions = sessionStore;
        // For example, an intent carrying session 5 goes on only while target holds 5. If target
        // holds 7 or null, the intent is ignored.
        if (sessionId > 0) {
            Integer current = (Integer)sessions.target;
            // Only the currently active session is handled here.
            if (current != null && current == sessionId) {
                String action;
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    action = null;
                }

                // The action string must match the one set on the hang-up PendingIntent in
                // buildNotification.
                if (Objects.equals(action, "com.ai42.wemate.VOICE_CALL_HANGUP")) {
                    SessionCallback callback = sessionCallback;
                    if (callback != null) {
                        callback.invoke("hangup", sessionId);
                        // START_NOT_STICKY, so a killed service is not restarted with a null intent.
                        return START_NOT_STICKY;
                    }

                    sessions.cancelCall(sessionId);
                    this.stopSelf();
                    return START_NOT_STICKY;
                }

                // Recorded before the foreground attempt, so onDestroy cancels this session even
                // when the catch path stops the service.
                this.activeSession = sessionId;

                try {
                    // buildNotification runs inside the try, so the requireNonNull failure there
                    // also ends in the catch below.
                    Notification notification = this.buildNotification(sessionId);
                    int sdk = Build.VERSION.SDK_INT;
                    // Three ways to start: the ForegroundServices helpers on SDK 34+ and 29+,
                    // otherwise plain startForeground with the shared notification id.
                    if (sdk >= 34) {
                        ForegroundServices.startForegroundApi34(this, notification);
                    } else if (sdk >= 29) {
                        ForegroundServices.startForegroundApi29(this, notification);
                    } else {
                        this.startForeground(ForegroundServices.NOTIFICATION_ID, notification);
                    }

                    // Partial wake lock, taken once per instance and held with no
                    // timeout until onDestroy.
                    if (this.wakeLock == null) {
                        PowerManager.WakeLock lock = this.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getPackageName() + ":voice-call");
                        lock.acquire();
                        this.wakeLock = lock;
                    }

                    // A null message reports success; the catch below sends the error text
                    // instead.
                    sessions.invokeCallback(sessionId, null);
                    return START_NOT_STICKY;
                } catch (Exception e) {
                    String msg = e.getMessage();
                    if (msg == null) {
                        msg = "Foreground audio unavailable";
                    }

                    // Reports the failure before cancelling and stopping, so the caller sees why
                    // the session ended.
                    sessions.invokeCallback(sessionId, msg);
                    sessions.cancelCall(sessionId);
                    this.stopSelf();
                    return START_NOT_STICKY;
                }
            }
        }

        // The service stops only when no session is active at all. With target 7 and a stray
        // intent for 5, it keeps running for 7.
        if ((Integer)sessions.target == null) {
            this.stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        PowerManager.WakeLock lock = this.wakeLock;
        // Checked with isHeld so release is not called on a lock that is not held.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }

        this.wakeLock = null;
        Integer session = this.activeSession;
        if (session != null) {
            // Ends the session in the shared store so it does not outlive its service.
            sessionStore.cancelCall(session);
        }

        // Removes the notification along with the foreground state.
        this.stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    public final Notification buildNotification(int sessionId) {
        // With CLEAR_TOP | SINGLE_TOP a running MainActivity gets onNewIntent. The sessionId request
        // code keeps each session's intent distinct.
        PendingIntent contentIntent = PendingIntent.getActivity( this, sessionId, (new Intent(this, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("voice_call_session", sessionId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent hangUpIntent = PendingIntent.getService(this, sessionId, (new Intent(this, VoiceCallForegroundService.class)).setAction("com.ai42.wemate.VOICE_CALL_HANGUP").putExtra("voice_call_session", sessionId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // NotificationBuilder sets up the call-style notification on the channel created in
        // onCreate.
        NotificationBuilder builder = new NotificationBuilder(this, "voice_calls");
        builder.notification.icon = android.R.drawable.sym_action_call;
        builder.contentTitle = NotificationBuilder.limitText("WeMate 通话中");
        builder.contentText = NotificationBuilder.limitText("锁屏后可继续通话，点击返回");
        builder.contentIntent = contentIntent;
        Caller caller = new Caller();
        Objects.requireNonNull(hangUpIntent, "hangUpIntent is required");
        CallNotificationStyle callStyle = new CallNotificationStyle();
        // The call style is attached only when the checked caller name is non-empty. Otherwise an
        // error is logged and null is returned.
        if (!TextUtils.isEmpty("WeMate")) {
            callStyle.callType = 2;
            callStyle.caller = caller;
            callStyle.hangUpIntent = hangUpIntent;
            // The style is assigned once, and setStyle is called only when the style is not
            // already attached to this builder, so the two stay linked both ways without the link
            // being repeated.
            if (builder.style != callStyle) {
                builder.style = callStyle;
                NotificationBuilder attached = (NotificationBuilder)callStyle.builder;
                if (attached != builder) {
                    callStyle.builder = builder;
                    builder.setStyle(callStyle);
                }
            }

            // An ongoing call notification that cannot be swiped away, alerts only once and stays
            // silent on updates.
            builder.category = "call";
            builder.setFlag(Notification.FLAG_ONGOING_EVENT);
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE);
            builder.silent = true;
            return builder.build();
        } else {
            DebugLog.error("person must have a non-empty a name");
            return null;
        }
    }
}
