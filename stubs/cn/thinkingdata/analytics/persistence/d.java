// Stand-in for ThinkingData Android SDK global storage (cn.thinkingdata.analytics.persistence): one store per
// application, shared by every SDK instance (first install time and other process-wide values).
package cn.thinkingdata.analytics.persistence;

import android.content.Context;

public final class d {
    private static d instance;

    public final PropertyStore a;

    private d(Context context) {
        this.a = new PropertyStore(context, "com.thinkingdata.analyse");
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}
