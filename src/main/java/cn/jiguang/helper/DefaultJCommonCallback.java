package cn.jiguang.helper;

import android.os.Bundle;

import cn.jiguang.commons.bridge.JCommonCallback;
import cn.jiguang.log.JLog;

import org.json.JSONObject;

/**
 * The callback JCommonHelper registers once the server config is set up. It keeps the latest
 * config the module reports (event 24) so the push code can read it without another call.
 */
public class DefaultJCommonCallback implements JCommonCallback {

    private static final String TAG = "DefaultJCommonCallback";

    private volatile int lastConfigId = -1;
    private volatile JSONObject lastConfig;

    @Override
    public void onCallback(int eventId, Bundle data) {
        JLog.d(TAG, "onCallback: " + eventId);
        if (eventId != 24 || data == null) {
            return;
        }
        String text = data.getString("config");
        try {
            lastConfig = text == null ? null : new JSONObject(text);
            lastConfigId = data.getInt("configId", -1);
        } catch (Throwable e) {
            JLog.i(TAG, "bad config for " + data.getInt("configId", -1) + ": " + e.getMessage());
        }
    }

    public int getLastConfigId() {
        return lastConfigId;
    }

    public JSONObject getLastConfig() {
        return lastConfig;
    }
}
