// Stand-in for ThinkingData Android SDK auto-track screen view task (cn.thinkingdata.analytics.autotrack): the
// SDK (c) and the shown activity (f, held weakly) of one screen view (TaskRunnable kind 4).
package cn.thinkingdata.analytics.autotrack;

import android.app.Activity;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import java.lang.ref.WeakReference;

public final class g_2 {
    public final ThinkingAnalyticsSDK c;
    public final WeakReference<Activity> f;

    public g_2(ThinkingAnalyticsSDK sdk, Activity activity) {
        this.c = sdk;
        this.f = activity == null ? null : new WeakReference<>(activity);
    }
}
