/*
 * Robolectric tests that start MainActivity and act as the Dart side of its channels. The call
 * helper encodes a method call, sends it on the activity's Dart messenger, drains the main looper
 * and decodes the reply envelope. An error envelope is thrown as CallError by decodeEnvelope. One
 * test follows how launch and new intents reach ActionArguments.pending and pushService.latest;
 * the other sends one call to each registered channel.
 */
package com.ixrerel.ixrerel_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import channel.BinaryCallCodec;
import channel.CallError;
import channel.MethodCall;
import common.ActionArguments;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Plays the Dart side: sends one call on the channel and decodes the reply envelope. */
    static Object call(Messenger dart, String channel, String method, Object arguments) {
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        dart.send(channel, BinaryCallCodec.INSTANCE.encodeCall(new MethodCall(method, arguments)), reply::set);
        // Handlers may answer on the main looper, so it is drained before the reply is read.
        ShadowLooper.idleMainLooper();
        // No reply means the handler did not implement the method, and this is mapped to the
        // string notImplemented.
        return reply.get() == null ? "notImplemented" : BinaryCallCodec.INSTANCE.decodeEnvelope(reply.get());
    }

    @Test
    public void launchRoutesTheIntentOnAFreshStartAndAgainOnNewIntent() {
        Intent launch = new Intent(Intent.ACTION_VIEW).putExtra("push_id", "p1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        // On a fresh launch, the push extra is handed to ActionArguments and recorded as the
        // latest extras map.
        assertEquals("p1", ActionArguments.pending.getString("push_id"));
        assertEquals(Collections.singletonMap("push_id", "p1"), activity.pushService.latest.get("extras"));

        Intent next = new Intent(Intent.ACTION_VIEW).putExtra("push_id", "p2");
        // newIntent replaces the activity's intent and routes the new extras again.
        controller.newIntent(next);
        assertEquals(next, activity.getIntent());
        assertEquals("p2", ActionArguments.pending.getString("push_id"));
        assertEquals(Collections.singletonMap("push_id", "p2"), activity.pushService.latest.get("extras"));

        // A restored activity routes the intent to Dart but does not hand it to ActionArguments again.
        ActionArguments.pending = null;
        Bundle saved = new Bundle();
        // Passing a saved bundle makes this a restored start.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, launch).setup(saved).get();
        assertNull(ActionArguments.pending);
        assertEquals("p1", ((Map<?, ?>) restored.pushService.latest.get("extras")).get("push_id"));
    }

    @Test
    public void eachRegisteredChannelReachesItsHandler() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger dart = activity.getDartMessenger();
        assertNull(call(dart, MainActivity.INSTALL_CHANNEL, "getChannel", null));
        // An unknown method on a registered channel gets no reply.
        assertEquals("notImplemented", call(dart, MainActivity.INSTALL_CHANNEL, "other", null));
        try {
            // Session id 0 is refused with INVALID_CALL_SESSION, which reaches this side as a
            // thrown CallError.
            call(dart, MainActivity.VOICE_CALL_CHANNEL, "start", Collections.singletonMap("sessionId", 0));
            fail();
        } catch (CallError e) {
            assertEquals("INVALID_CALL_SESSION", e.code);
        }
        // The device model answer is the trimmed build model.
        assertEquals(Build.MODEL.trim(), call(dart, MainActivity.DEVICE_INFO_CHANNEL, "getDeviceModel", null));
        assertEquals(Boolean.TRUE, call(dart, MainActivity.ALIPAY_CHANNEL, "isAvailable", null));
        Object routed = call(dart, MainActivity.PUSH_CHANNEL, "getIntent", null);
        // getIntent on the push channel answers a map even when the activity was launched without
        // extras.
        assertTrue(routed instanceof Map);
    }
}
