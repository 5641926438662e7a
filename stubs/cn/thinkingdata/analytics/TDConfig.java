// Stand-in for ThinkingData Android SDK TDConfig: the settings of one app id (context, token, server URL,
// mode, default time zone, DNS list) and its config storage. Storage is set up by TaskRunnable2 kind 15 when
// the config is created; the remote config is fetched from the server URL when one is set.
package cn.thinkingdata.analytics;

import android.content.Context;

import app.identifier.TaskRunnable2;

import cn.thinkingdata.analytics.persistence.c_2;
import cn.thinkingdata.analytics.utils.i_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;

public class TDConfig {
    /** Key of the fetched remote config in the config storage. */
    public static final String REMOTE_CONFIG_KEY = "remote_config";

    public final Context mContext;
    public final String mToken;
    public final String mServerUrl;
    /** 0 normal, 1 debug, 2 debug only. */
    public volatile int mMode;
    public volatile boolean disableRConfig;
    public volatile i_2 mDnsServiceManager;
    public volatile c_2 mConfigStoragePlugin;
    public volatile boolean mEnableDNS;
    public volatile List<String> mDNSServiceList;

    public TDConfig(Context context, String appId, String serverUrl, boolean disableRemoteConfig) {
        this.mContext = context;
        this.mToken = appId;
        this.mServerUrl = serverUrl;
        this.disableRConfig = disableRemoteConfig;
        new TaskRunnable2(15, appId, this).run();
    }

    public TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    public boolean isDebug() {
        return mMode == 1 || mMode == 2;
    }

    public boolean isDebugOnly() {
        return mMode == 2;
    }

    /**
     * Fetches {serverUrl}/config?appid=... on a background thread and keeps a 200 answer's body in the
     * config storage. Nothing is fetched without a server URL.
     */
    public void getRemoteConfig() {
        final String server = mServerUrl;
        final c_2 storage = mConfigStoragePlugin;
        if (server == null || storage == null) {
            return;
        }
        Thread thread = new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                String url = server + "/config?appid=" + URLEncoder.encode(mToken, "UTF-8");
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != 200) {
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    storage.put(REMOTE_CONFIG_KEY, new String(out.toByteArray(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                android.util.Log.w("ThinkingAnalytics", "remote config fetch failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "ThinkingData.RemoteConfig");
        thread.start();
    }
}
