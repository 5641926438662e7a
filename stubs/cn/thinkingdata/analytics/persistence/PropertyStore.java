// Stand-in for ThinkingData Android SDK storage (cn.thinkingdata.analytics.persistence): values kept in shared
// preferences under numbered keys (4 = first install time, 10 = super properties, ...). get returns the
// stored value in the type of the default (Long or JSONObject).
package cn.thinkingdata.analytics.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public final class PropertyStore {
    private final SharedPreferences prefs;

    public PropertyStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int key, T defaultValue) {
        String stored = prefs.getString(keyName(key), null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(stored);
            }
            if (defaultValue instanceof JSONObject) {
                return (T) new JSONObject(stored);
            }
            return defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized void save(int key, Object value) {
        prefs.edit().putString(keyName(key), value.toString()).commit();
    }

    private static String keyName(int key) {
        return "td_key_" + key;
    }
}
