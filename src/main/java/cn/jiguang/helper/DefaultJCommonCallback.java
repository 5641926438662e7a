package cn.jiguang.helper;

import android.os.Bundle;

import cn.jiguang.commons.bridge.JCommonCallback;
import cn.jiguang.log.JLog;

/**
 * The callback JCommonHelper registers once the server config is set up; it logs what the module
 * reports.
 */
public class DefaultJCommonCallback implements JCommonCallback {

    @Override
    public void onCallback(int eventId, Bundle data) {
        JLog.d("DefaultJCommonCallback", "onCallback: " + eventId);
    }
}
