// Stand-in for ThinkingData Android SDK instance properties holder (cn.thinkingdata.analytics): the properties
// a of one instance, edited under a's own lock (TaskRunnable2 kinds 13 and 14).
package cn.thinkingdata.analytics;

import org.json.JSONObject;

public final class t_2 {
    public final JSONObject a = new JSONObject();
    public final TDConfig mConfig;

    public t_2(TDConfig config) {
        this.mConfig = config;
    }
}
