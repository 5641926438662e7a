package com.ixrerel.ixrerel_mobile;

import static org.junit.Assert.*;
import static org.objectweb.asm.Opcodes.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.PowerManager;
import android.provider.Settings;
import app.binding.BindingHolder;
import app.bridge.*;
import app.platform.PlatformHelper;
import channel.*;
import java.io.*;
import java.lang.invoke.MethodHandles;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.atomic.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.objectweb.asm.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CallAndDeviceTest {
    final org.robolectric.android.controller.ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity activity = host.get();
    final Application app = RuntimeEnvironment.getApplication();

    /** Plays the Dart side; the reply may come later. */
    AtomicReference<ByteBuffer> send(String ch, String method, Object args) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        activity.getDartMessenger().send(ch, BinaryCallCodec.INSTANCE.encodeCall(new MethodCall(method, args)), reply::set);
        ShadowLooper.idleMainLooper();
        return reply;
    }

    AtomicReference<ByteBuffer> voice(String method, int id) {
        return send(MainActivity.VOICE_CALL_CHANNEL, method, Map.of("sessionId", id));
    }

    static Object decode(AtomicReference<ByteBuffer> reply) {
        try {
            return reply.get() == null ? "NI" : BinaryCallCodec.INSTANCE.decodeEnvelope(reply.get());
        } catch (CallError e) {
            return e.code + ":" + e.getMessage();
        }
    }

    ServiceController<VoiceCallForegroundService> service() {
        return Robolectric.buildService(VoiceCallForegroundService.class, shadowOf(app).getNextStartedService()).create();
    }

    ServiceController<VoiceCallForegroundService> started(int id) {
        AtomicReference<ByteBuffer> reply = voice("start", id);
        assertNull(reply.get());
        ServiceController<VoiceCallForegroundService> sc = service().startCommand(0, 1);
        assertNull(decode(reply));
        return sc;
    }

    static Object session() {
        return VoiceCallForegroundService.sessionStore.target;
    }

    @Test
    public void startRunsTheCallInTheForegroundAndReplacesAWaitingStart() {
        AtomicReference<ByteBuffer> seven = voice("start", 7);
        ServiceController<VoiceCallForegroundService> sc = service();
        AtomicReference<ByteBuffer> eight = voice("start", 8);
        assertEquals("CALL_BACKGROUND_UNAVAILABLE:Call was replaced", decode(seven));
        sc.startCommand(0, 1);
        assertNull(shadowOf(sc.get()).getLastForegroundNotification());
        sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNull(decode(eight));

        Notification n = shadowOf(sc.get()).getLastForegroundNotification();
        assertEquals(4201, shadowOf(sc.get()).getLastForegroundNotificationId());
        assertEquals("voice_calls", n.getChannelId());
        assertEquals(new notify.Caller().name.toString(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("锁屏后可继续通话，点击返回", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.CallStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_HANG_UP_INTENT, PendingIntent.class));
        int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
        assertEquals(flags, n.flags & flags);
        assertTrue(n.sound == null && n.vibrate == null && n.getGroupAlertBehavior() == Notification.GROUP_ALERT_SUMMARY);
        assertEquals(NotificationManager.IMPORTANCE_LOW, app.getSystemService(NotificationManager.class).getNotificationChannel("voice_calls").getImportance());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertEquals(app.getPackageName() + ":voice-call", shadowOf(lock).getTag());
    }

    @Test
    public void stopCancelsOnlyTheRunningSession() {
        started(5);
        assertNull(decode(voice("stop", 4)));
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(5, session());
        assertNull(decode(voice("stop", 5)));
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(session());
    }

    @Test
    public void hangUpFromTheNotificationEndsTheCall() {
        ServiceController<VoiceCallForegroundService> sc = started(9);
        PendingIntent hangUp = shadowOf(sc.get()).getLastForegroundNotification().extras.getParcelable(Notification.EXTRA_HANG_UP_INTENT, PendingIntent.class);
        Intent tapped = shadowOf(hangUp).getSavedIntent();
        List<String> events = new ArrayList<>();
        activity.getDartMessenger().setMessageHandler(MainActivity.VOICE_CALL_CHANNEL, (message, reply) -> {
            MethodCall call = BinaryCallCodec.INSTANCE.decodeCall(message);
            events.add(call.method + call.arguments);
        });
        sc.withIntent(tapped).startCommand(0, 2);
        assertEquals(List.of("hangup{sessionId=9}"), events);
        assertEquals(9, session());
        host.destroy(); // the dead activity's channel no longer takes the hang-up
        sc.withIntent(tapped).startCommand(0, 3);
        assertEquals(1, events.size());
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        assertNull(session());

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        sc.destroy();
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(sc.get()).isForegroundStopped());
        assertTrue(shadowOf(sc.get()).getNotificationShouldRemoved());
    }

    @Test
    public void badSessionsUnknownMethodsAndFailedStartsAreReported() {
        String invalid = "INVALID_CALL_SESSION:A call session is required";
        assertEquals(invalid, decode(send(MainActivity.VOICE_CALL_CHANNEL, "stop", null)));
        assertEquals(invalid, decode(voice("start", -1)));
        assertEquals("NI", decode(voice("pause", 1)));

        AtomicReference<ByteBuffer> reply = voice("start", 3);
        ServiceController<VoiceCallForegroundService> sc = service();
        shadowOf(sc.get()).setThrowInStartForeground(new IllegalStateException("denied"));
        sc.startCommand(0, 1);
        assertEquals("CALL_BACKGROUND_UNAVAILABLE:denied", decode(reply));
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        assertNull(session());

        // startForegroundService throwing without a message: the caller gets the start error, not "cancelled".
        Context refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startForegroundService(Intent service) {
                throw new IllegalStateException();
            }
        };
        new CallChannel(activity.getMessenger(), "x", BinaryCallCodec.INSTANCE, null).setHandler(new DispatchAdapter(0, new BindingHolder(refusing, null)));
        assertEquals("CALL_BACKGROUND_UNAVAILABLE:Foreground service could not start", decode(send("x", "start", Map.of("sessionId", 2))));
        assertNull(session());
    }

    @Test
    public void getChannelReadsTheChannelWrittenIntoTheInstalledApk() throws IOException {
        File apk = File.createTempFile("app", ".apk");
        app.getApplicationInfo().sourceDir = apk.getPath();
        for (String comment : new String[] {null, "huawei\u0006\u0000ltlovezh"}) {
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("classes.dex"));
                zip.write(1);
                zip.setComment(comment);
            }
            assertEquals(comment == null ? null : "huawei", decode(send(MainActivity.INSTALL_CHANNEL, "getChannel", null)));
        }
        apk.delete();
    }

    Object device(String method) {
        return decode(send(MainActivity.DEVICE_INFO_CHANNEL, method, null));
    }

    @Test
    public void deviceInfoAnswersModelAndroidIdAndOaid() throws Exception {
        ShadowBuild.setModel(" Pixel 9 ");
        assertEquals("Pixel 9", device("getDeviceModel"));
        ShadowBuild.setModel("  ");
        assertNull(device("getDeviceModel"));
        ContentResolver cr = app.getContentResolver();
        Settings.Secure.putString(cr, "android_id", "a1b2");
        assertEquals("a1b2", device("getAndroidId"));
        Settings.Secure.putString(cr, "android_id", " ");
        assertNull(device("getAndroidId"));
        assertEquals("NI", device("getImei"));
        // The stock KeyguardManager has no OAID methods: unsupported, answered null.
        assertNull(device("getOaid"));

        // The keyguard provider found by reflection; the OAID is answered once.
        PlatformHelper stock = new PlatformHelper(activity, 21);
        assertFalse(stock.isSupported());
        // A keyguard without obtainOaid fails the lookup, so its caller is answered (null).
        List<Object> answered = new ArrayList<>();
        stock.obtainOaid(new TransportRequest(new AtomicBoolean(), new app.bridge2.PluginHandler(activity, 9), new MethodResult() {
            public void success(Object r) {
                answered.add(r);
            }

            public void error(String c, String m, Object d) {
            }

            public void notImplemented() {
            }
        }, 21));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(null), answered);
        ShadowContextImpl base = Shadow.extract(activity.getBaseContext());
        base.setSystemService("keyguard", vendorKeyguard());
        assertEquals("oaid-1", device("getOaid"));
    }

    /** A vendor KeyguardManager with isSupported() and obtainOaid(), as OAID-capable ROMs ship it. */
    KeyguardManager vendorKeyguard() throws Exception {
        String k = "android/app/KeyguardManager", ctx = "(Landroid/content/Context;)V";
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        w.visit(V1_8, ACC_PUBLIC, "android/app/VendorKeyguard", null, k, null);
        MethodVisitor m = w.visitMethod(ACC_PUBLIC, "<init>", ctx, null, null);
        m.visitVarInsn(ALOAD, 0);
        m.visitVarInsn(ALOAD, 1);
        m.visitMethodInsn(INVOKESPECIAL, k, "<init>", ctx, false);
        m.visitInsn(RETURN);
        m.visitMaxs(0, 0);
        m = w.visitMethod(ACC_PUBLIC, "isSupported", "()Z", null, null);
        m.visitInsn(ICONST_1);
        m.visitInsn(IRETURN);
        m.visitMaxs(0, 0);
        m = w.visitMethod(ACC_PUBLIC, "obtainOaid", "()Ljava/lang/String;", null, null);
        m.visitLdcInsn("oaid-1");
        m.visitInsn(ARETURN);
        m.visitMaxs(0, 0);
        Class<?> c = MethodHandles.privateLookupIn(KeyguardManager.class, MethodHandles.lookup()).defineClass(w.toByteArray());
        return (KeyguardManager) c.getConstructor(Context.class).newInstance(activity);
    }
}
