// Stand-in for ThinkingData Android SDK config storage plugin (cn.thinkingdata.analytics.persistence): the
// remote config of one app id, kept in the shared preferences file of that name.
package cn.thinkingdata.analytics.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public final class c_2 {
    public final String name;
    private final SharedPreferences prefs;

    public c_2(Context context, String name) {
        this.name = name;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
