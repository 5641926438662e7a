// Stand-in for ThinkingData Android SDK storage manager (cn.thinkingdata.analytics.persistence): the values of
// one app id (super properties under key 10 ...); d_3 is the lock for read-merge-save sequences.
package cn.thinkingdata.analytics.persistence;

import android.content.Context;

public final class a_2 {
    public final PropertyStore a;
    public final Object d_3 = new Object();

    public a_2(Context context, String appId) {
        this.a = new PropertyStore(context, "com.thinkingdata.analyse_" + appId);
    }
}
