/*
 * Checks MainActivity's payment channel end to end through the Dart messenger and the binary call
 * codec, plus the task objects behind it and some billing helper code. send encodes a method call
 * and keeps its single reply in a reference. answer polls for that reply while idling the main
 * looper and turns a CallError into its code, so tests compare either the decoded value or the
 * error code. The pay tests cover one pending call at a time, argument checks, and a finishing or
 * destroyed activity. The billing tests cover timeouts, cancellation and logging payloads.
 */
package app.identifier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import app.bridge.DispatchAdapter;
import app.bridge.TransportRequest;
import app.callback.ResultCallback;
import app.functions.Callback;
import app.listener.UpdateListener;
import channel.BinaryCallCodec;
import channel.CallError;
import channel.MethodCall;
import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.a_2;
import com.google.android.gms.internal.play_billing.*;
import com.ixrerel.ixrerel_mobile.MainActivity;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicReference;
import launcher.BizContext;
import launcher.SchemeLauncher;
import messaging.Messenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    static AtomicReference<ByteBuffer> send(Messenger dart, String method, Object args) {
        AtomicReference<ByteBuffer> r = new AtomicReference<>();
        dart.send(MainActivity.ALIPAY_CHANNEL, BinaryCallCodec.INSTANCE.encodeCall(new MethodCall(method, args)), r::set);
        return r;
    }

    static Object answer(AtomicReference<ByteBuffer> r) throws Exception {
        // Polls up to 500 times, 10 ms apart, idling the main looper so replies posted there can
        // arrive.
        for (int i = 0; r.get() == null && i < 500; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        try {
            return BinaryCallCodec.INSTANCE.decodeEnvelope(r.get());
        } catch (CallError e) {
            return e.code;
        }
    }

    @Test
    public void alipayPayAnswersUnpaidAndClearsThePendingResult() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Messenger dart = a.getDartMessenger();
        Map<String, Object> args = new HashMap<>();
        args.put("orderInfo", "app_id=1");
        args.put("sandbox", true);
        AtomicReference<ByteBuffer> paid = send(dart, "pay", args);
        // While the first pay is still pending, a second one is refused with busy; the first then
        // completes with status 6001 and the pending result is cleared.
        assertEquals("busy", answer(send(dart, "pay", args)));
        assertEquals("6001", ((Map<?, ?>) answer(paid)).get("resultStatus"));
        assertTrue(EnvUtils.isSandBox());
        assertNull(a.alipayHandler.pendingResult);
    }

    @Test
    public void alipayPayRefusesBlankOrdersAndAClosedOrFinishingPage() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = page.get();
        Messenger dart = a.getDartMessenger();
        // A blank orderInfo or missing arguments both give invalid_order; after finish(), pay is
        // unavailable while isAvailable still answers true until the activity is destroyed.
        assertEquals("invalid_order", answer(send(dart, "pay", Collections.singletonMap("orderInfo", " "))));
        assertEquals("invalid_order", answer(send(dart, "pay", null)));
        a.finish();
        assertEquals("unavailable", answer(send(dart, "pay", null)));
        assertEquals(true, answer(send(dart, "isAvailable", null)));
        page.destroy();
        assertEquals(false, answer(send(dart, "isAvailable", null)));
        assertEquals("unavailable", answer(send(dart, "pay", null)));
        assertNull(a.alipayHandler.pendingResult);
    }

    @Test
    public void alipayTasksPayWarnAndLaunchTheScheme() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        List<Map<String, String>> paid = new ArrayList<>();
        // Kind 5 runs the pay task and hands the result map to the callback.
        new TaskRunnable(new PayTask(a), (payment.PayCallback) paid::add, "o", 5).run();
        assertEquals("6001", paid.get(0).get("resultStatus"));

        Intent i = new Intent("alipays");
        new TaskRunnable(new SchemeLauncher(a, null), i, null, 11).run();
        assertEquals(i, shadowOf(a).getNextStartedActivity());
        // From here activity starts are checked against resolvable activities, so launching the
        // scheme fails; the waiting thread ends well before its 9000 ms timeout, and s.result
        // becomes scheme_failed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BizContext biz = new BizContext(a);
        SchemeLauncher s = new SchemeLauncher(a, biz);
        Object lock = new Object();
        Thread w = new Thread(() -> {
            synchronized (lock) {
                try {
                    lock.wait(9000);
                } catch (InterruptedException e) {
                }
            }
        });
        w.start();
        // Waits until the worker is parked in wait, so the task's notify cannot come too early and
        // be missed.
        for (int n = 0; w.getState() != Thread.State.TIMED_WAITING && n < 500; n++) Thread.sleep(10);
        new TaskRunnable(s, i, lock, 11).run();
        w.join(5000);
        assertFalse(w.isAlive());
        assertEquals("scheme_failed", s.result);

        // Kind 8 shows a dialog over the activity; clicking its negative button finishes the
        // activity.
        new TaskRunnable((Object) null, a, null, 8).run();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void billingTimeoutsDeliverTimedOutAndCancelASlowTask() throws Exception {
        List<Object> got = new ArrayList<>();
        DispatchAdapter d = new DispatchAdapter(0, (Callback) got::add);
        a_2 client = new a_2((UpdateListener) (e, p) -> got.add(e));
        // Seven kinds run with the adapter and two more with TIMED_OUT and a result callback,
        // adding nine items in all; the first is a map with responseCode -3, and the last two are
        // TIMED_OUT.
        for (int k : new int[] {0, 2, 3, 4, 6, 8, 9}) new TaskRunnable2(k, client, d).run();
        new TaskRunnable2(1, client, TransportRequest.TIMED_OUT).run();
        new TaskRunnable2(7, client, (ResultCallback) (e, h) -> got.add(e)).run();
        assertEquals(9, got.size());
        assertEquals(-3, ((Map<?, ?>) got.get(0)).get("responseCode"));
        assertSame(TransportRequest.TIMED_OUT, got.get(7));
        assertSame(TransportRequest.TIMED_OUT, got.get(8));

        ExecutorService ex = Executors.newSingleThreadExecutor();
        Future<?> slow = ex.submit(() -> {
            Thread.sleep(9000);
            return 0;
        });
        // Kind 5 cancels the unfinished future and runs the first callback, which empties got; the
        // second run finds the future already cancelled and adds nothing.
        new TaskRunnable2(5, slow, (Runnable) got::clear).run();
        new TaskRunnable2(5, slow, (Runnable) () -> got.add(5)).run();
        assertTrue(slow.isCancelled() && got.isEmpty());
        ex.shutdownNow();
    }

    @Test
    public void billingLogPayloadsCarryTheFieldsSet() {
        // An exception with no message becomes its simple class name and a colon; a 60-character
        // message is cut to 40 characters in total; null gives null.
        assertEquals("IOException:", BillingLogUtil.truncateExceptionInfo(new IOException()));
        assertEquals(40, BillingLogUtil.truncateExceptionInfo(new IOException(new String(new char[60]))).length());
        assertNull(BillingLogUtil.truncateExceptionInfo(null));
        // The event's code, message and extra code, plus the other arguments, land in the payload
        // details; the call with 0 and a null event returns no payload.
        g3_2 p = BillingLogUtil.createLoggingPayload(5, 2, new Event(6, "m", 7), "x", m3_2.ALTERNATIVE_BILLING_ACTION);
        k3_2 k = p.details;
        assertEquals(Arrays.asList(6, "m", 7, 5, "x", 2, m3_2.ALTERNATIVE_BILLING_ACTION),
                Arrays.asList(k.code, k.message, k.extraCode, k.detailCode, k.extra, p.payloadType, p.action));
        assertNull(BillingLogUtil.createLoggingPayload(0, 1, null, null, m3_2.PURCHASES_UPDATED_ACTION));
        i3_2 e = BillingLogUtil.createErrorPayload(4, m3_2.PURCHASES_UPDATED_ACTION);
        assertEquals(Arrays.asList(4, m3_2.PURCHASES_UPDATED_ACTION), Arrays.asList(e.code, e.action));
        // An error payload needs an action; a null action gives null.
        assertNull(BillingLogUtil.createErrorPayload(4, null));
        // The static registry maps the local purchases-updated broadcast to its action and holds
        // three entries.
        assertEquals(m3_2.LOCAL_PURCHASES_UPDATED_ACTION,
                c0_2.registered.get("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED"));
        assertEquals(3, c0_2.registered.size());
    }
}
