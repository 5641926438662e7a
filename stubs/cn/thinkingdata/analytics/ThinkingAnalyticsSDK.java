// Stand-in for ThinkingData Android SDK ThinkingAnalyticsSDK: one analytics instance per app id. Tracked events
// get the stored super properties (key 10) and the given ones; flush() posts the waiting events as JSON to
// {serverUrl}/sync when the config has a server URL (they stay waiting while it has none or the post fails).
package cn.thinkingdata.analytics;

import android.util.Log;

import cn.thinkingdata.analytics.persistence.a_2;
import cn.thinkingdata.analytics.utils.l_2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    /** Whether this process found no stored install time (worked out once, by TaskRunnable2 kind 11). */
    public static boolean isFirstInstall;

    public final TDConfig mConfig;
    public final a_2 mStorageManager;
    /** Save and send workers (DataHandle) that PluginHandler.onSuccess(JSONObject) routes events to. */
    public cn.thinkingdata.analytics.data.e_2 mMessages = new cn.thinkingdata.analytics.data.e_2();
    /** Whether this instance has tracked its install event. */
    public boolean isAppIdFirstInstall;
    /** Every event tracked by this instance, oldest first. */
    public final List<JSONObject> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> pending = new ArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ThinkingData.flush");
        thread.setDaemon(true);
        return thread;
    });

    public ThinkingAnalyticsSDK(TDConfig config) {
        this.mConfig = config;
        this.mStorageManager = new a_2(config.mContext, config.mToken);
    }

    public String getToken() {
        return mConfig.mToken;
    }

    /** Tracks an event at the given time (now when null). */
    public static void access$500(ThinkingAnalyticsSDK sdk, String eventName, JSONObject properties, l_2 time) {
        sdk.track(eventName, properties, time);
    }

    public void autoTrack(String eventName, JSONObject properties) {
        track(eventName, properties, null);
    }

    /** Tracks ta_app_view for the screen url. */
    public void trackViewScreenInternal(String url, JSONObject properties) {
        try {
            JSONObject props = properties != null ? properties : new JSONObject();
            props.put("#url", url);
            autoTrack("ta_app_view", props);
        } catch (JSONException e) {
            Log.w("ThinkingAnalytics", "screen view not tracked", e);
        }
    }

    private void track(String eventName, JSONObject properties, l_2 time) {
        try {
            JSONObject merged = new JSONObject();
            synchronized (mStorageManager.d_3) {
                JSONObject superProperties = mStorageManager.a.get(10, new JSONObject());
                cn.thinkingdata.analytics.utils.a_2.n(superProperties, merged, mConfig.getDefaultTimeZone());
            }
            if (properties != null) {
                cn.thinkingdata.analytics.utils.a_2.n(properties, merged, mConfig.getDefaultTimeZone());
            }
            l_2 eventTime = time != null ? time : new l_2(System.currentTimeMillis(), mConfig.getDefaultTimeZone());
            JSONObject event = new JSONObject();
            event.put("#type", "track");
            event.put("#event_name", eventName);
            event.put("#time", eventTime.getTime());
            event.put("properties", merged);
            trackedEvents.add(event);
            synchronized (pending) {
                pending.add(event);
            }
        } catch (JSONException e) {
            Log.w("ThinkingAnalytics", "event " + eventName + " not tracked", e);
        }
    }

    /** Sends the waiting events on the sender thread. */
    public void flush() {
        final String server = mConfig.mServerUrl;
        if (server == null) {
            return;
        }
        sender.execute(() -> {
            List<JSONObject> batch;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    return;
                }
                batch = new ArrayList<>(pending);
            }
            HttpURLConnection connection = null;
            try {
                JSONObject body = new JSONObject();
                body.put("#app_id", getToken());
                body.put("data", new JSONArray(batch));
                connection = (HttpURLConnection) new URL(server + "/sync").openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() == 200) {
                    synchronized (pending) {
                        pending.removeAll(batch);
                    }
                }
            } catch (Exception e) {
                Log.w("ThinkingAnalytics", "flush failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
