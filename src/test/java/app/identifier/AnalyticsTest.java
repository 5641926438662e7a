/*
 * Drives the analytics SDK through PluginHandler and the TaskRunnable types. It covers how saved
 * events are routed, NTP clock calibration against a local UDP responder, a one-time install event
 * posted to a local HTTP server, and super and user properties, DNS config, frame counting and
 * screen-view events. Work is spread over SDK looper threads, which the test idles explicitly
 * before checking results. Several tests change static or global SDK state, such as isFirstInstall
 * and the observable instance.
 */
package app.identifier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import app.bridge2.PluginHandler;
import cn.thinkingdata.analytics.*;
import cn.thinkingdata.analytics.autotrack.g_2;
import cn.thinkingdata.analytics.data.a_2;
import cn.thinkingdata.analytics.data.e_2;
import cn.thinkingdata.analytics.utils.d;
import cn.thinkingdata.analytics.utils.l_2;
import cn.thinkingdata.analytics.utils.q_2;
import cn.thinkingdata.core.receiver.TDAnalyticsObservable;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    static ThinkingAnalyticsSDK sdk(String appId, String server) {
        return new ThinkingAnalyticsSDK(new TDConfig(RuntimeEnvironment.getApplication(), appId, server, true));
    }

    /**
     * Reports a successful save of the event, which routes it according to its type, its drop flag
     * and the SDK mode.
     */
    static void saved(a_2 event, ThinkingAnalyticsSDK sdk) {
        new PluginHandler(event, sdk, 0, false).onSuccess(new JSONObject());
    }

    static JSONObject last(ThinkingAnalyticsSDK sdk) {
        return sdk.trackedEvents.get(sdk.trackedEvents.size() - 1);
    }

    @Test
    public void saveSuccessRoutesEventsToTheSaveOrSendWorker() {
        ThinkingAnalyticsSDK sdk = sdk("h1", null);
        e_2 messages = sdk.mMessages;
        Looper saver = ((Handler) messages.b.target).getLooper();
        assertEquals("thinkingData.sdk.saveMessageWorker", saver.getThread().getName());
        // The number passed to each event is its type; type 2 is sent right away.
        a_2 normal = new a_2(0), sendNow = new a_2(2), dropped = new a_2(0), debug = new a_2(0);
        saved(normal, sdk);
        saved(sendNow, sdk);
        // Switching to mode 1 makes later events go to the send worker too, except one marked as
        // dropped.
        sdk.mConfig.mMode = 1;
        dropped.i = true;
        saved(dropped, sdk);
        saved(debug, sdk);
        // With no message handler, the save result is ignored without an error.
        sdk.mMessages = null;
        saved(new a_2(0), sdk);
        // The save worker is idled first, because it can hand events on to the sender's looper.
        shadowOf(saver).idle();
        shadowOf(messages.a.b.getLooper()).idle();
        // Only the normal event stays queued. The send-now and debug-mode events are sent in
        // order, and the dropped event reaches neither.
        assertEquals(Arrays.asList(normal), messages.c);
        assertEquals(Arrays.asList(sendNow, debug), messages.a.sent);
    }

    @Test
    public void ntpCalibratesWithTheFirstServerThatAnswers() throws Exception {
        int[] told = {0};
        TDAnalyticsObservable.getInstance().addObserver(() -> told[0]++);
        q_2 silent = new q_2("127.0.0.1");
        // Nothing answers on this host, so the run gives up after its timeout and leaves the
        // calibrated time at 0, without notifying observers.
        new TaskRunnable2(silent).run(); // no answer within 3 s
        assertEquals(0, silent.a);

        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            Thread answer = new Thread(() -> {
                try {
                    byte[] b = new byte[48];
                    DatagramPacket request = new DatagramPacket(b, 48);
                    server.receive(request);
                    ByteBuffer w = ByteBuffer.wrap(b);
                    // The reply is built in the request's own buffer, using the client's transmit
                    // time at offset 40 as the basis.
                    w.putLong(24, w.getLong(40)); // originate = the client's transmit time
                    // server clock 5 s ahead; 400 ms each way, so the reply lands 800 ms after the request
                    w.putLong(40, w.getLong(40) + (5L << 32) + (400L << 32) / 1000);
                    // With T1 = t, T2 = T3 = t + 5.4 s and T4 = t + 0.8 s, the offset is ((T2 −
                    // T1) + (T3 − T4)) / 2 = (5.4 + 4.6) / 2 = 5 s.
                    w.putLong(32, w.getLong(40)); // received = transmitted
                    org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(800));
                    server.send(new DatagramPacket(b, 48, request.getSocketAddress()));
                } catch (Exception ignored) {
                }
            });
            answer.start();
            // The malformed first host fails, so calibration falls through to the local responder.
            q_2 ntp = new q_2("[bad", "127.0.0.1");
            TaskRunnable2 task = new TaskRunnable2(ntp);
            task.run();
            answer.join(5000);
            // The computed offset is 5000 ms within 1 ms. The calibrated time is about now plus 5
            // s, paired with the elapsed-realtime reading, and observers are told once.
            assertEquals(5000, ((cn.thinkingdata.analytics.utils.t_2) task.payload).a, 1);
            assertEquals(System.currentTimeMillis() + 5000, ntp.a, 1000);
            assertEquals(SystemClock.elapsedRealtime(), ntp.b);
            assertEquals(1, told[0]);
        }
    }

    @Test
    public void installEventOncePerAppIdIsFlushedToTheServer() throws Exception {
        BlockingQueue<String> posted = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sync", ex -> {
            posted.add(new String(ex.getRequestBody().readAllBytes()));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            // Reset because the flag is static and may have been changed by an earlier SDK
            // instance.
            ThinkingAnalyticsSDK.isFirstInstall = false;
            ThinkingAnalyticsSDK a = sdk("a1", "http://127.0.0.1:" + server.getAddress().getPort()), b = sdk("b1", null);
            l_2 at = new l_2(1000, TimeZone.getTimeZone("UTC"));
            // Type 11 records the install event once per app id, so the repeat for a is ignored
            // while b still gets its own.
            new TaskRunnable2(a, at, 11, false).run();
            new TaskRunnable2(a, at, 11, false).run();
            new TaskRunnable2(b, at, 11, false).run();
            assertEquals(1, a.trackedEvents.size());
            assertEquals(1, b.trackedEvents.size());
            assertEquals("ta_app_install", last(a).getString("#event_name"));
            // 1000 ms after the epoch in UTC formats as one second past midnight.
            assertEquals("1970-01-01 00:00:01.000", last(a).getString("#time"));
            // Only a has a server URL, so the single posted body must carry a's app id.
            String body = posted.poll(5, TimeUnit.SECONDS);
            assertTrue(body, body.contains("\"#app_id\":\"a1\"") && body.contains("ta_app_install"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void propertiesConfigFramesAndScreenViews() throws Exception {
        ThinkingAnalyticsSDK sdk = sdk("p1", null);
        new TaskRunnable2(sdk, new JSONObject().put("plan", "gold"), 12, false).run();
        // A key containing a space is rejected, and a null object is ignored, so only plan remains
        // as a super property.
        new TaskRunnable2(sdk, new JSONObject().put("bad key", 1), 12, false).run();
        new TaskRunnable2(sdk, null, 12, false).run();
        t_2 user = new t_2(sdk.mConfig);
        new TaskRunnable2(user, new JSONObject().put("age", 3).put("city", "x"), 13, false).run();
        // Type 14 removes a single user property, leaving age.
        new TaskRunnable2(user, "city", 14, false).run();
        assertEquals("{\"age\":3}", user.a.toString());

        TDConfig config = sdk.mConfig;
        assertEquals("cn.thinkingdata.android.config_p1", config.mConfigStoragePlugin.name);
        List<String> dns = new ArrayList<>(Arrays.asList("1.1.1.1"));
        new TaskRunnable2(16, dns, config).run();
        // Adding to the list after the task ran does not change the config, which shows the list
        // was copied.
        dns.add("8.8.8.8");
        assertTrue(config.mEnableDNS);
        assertEquals(Arrays.asList("1.1.1.1"), config.mDNSServiceList);

        Handler handler = new Handler(Looper.getMainLooper());
        d frames = new d();
        // Type 17 counts a frame and schedules itself again on the handler. After 1.1 s the count
        // is 3 and a callback is still pending, so the test removes it.
        TaskRunnable2 poster = new TaskRunnable2(17, handler, frames);
        poster.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(handler.hasCallbacks(poster));
        handler.removeCallbacks(poster);
        assertEquals(3, frames.frames);

        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setTitle("Home");
        // The screen-view event merges super properties, the activity's class name and title, then
        // the extra properties.
        new TaskRunnable(new g_2(sdk, activity), new JSONObject().put("k", 1), "", 4).run();
        JSONObject view = last(sdk);
        assertEquals("ta_app_view", view.getString("#event_name"));
        assertEquals("{\"plan\":\"gold\",\"#screen_name\":\"android.app.Activity\",\"#title\":\"Home\",\"k\":1}",
                view.getJSONObject("properties").toString());
        // With no activity, the URL is used instead of screen name and title, and the invalid
        // extra key is dropped.
        new TaskRunnable(new g_2(sdk, null), new JSONObject().put("bad key", 1), "s1", 4).run();
        assertEquals("{\"plan\":\"gold\",\"#url\":\"s1\"}", last(sdk).getJSONObject("properties").toString());
    }
}
