// Stand-in for ThinkingData Android SDK storage (cn.thinkingdata.analytics.persistence): values kept in shared
// preferences under numbered keys (4 = first install time, 10 = super properties, ...). get returns the
// stored value in the type of the default (Long, Integer, Boolean, String, JSONObject, JSONArray).
package cn.thinkingdata.analytics.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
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
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(stored);
            }
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(stored);
            }
            if (defaultValue instanceof JSONObject) {
                return (T) new JSONObject(stored);
            }
            if (defaultValue instanceof JSONArray) {
                return (T) new JSONArray(stored);
            }
            return (T) stored;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public synchronized void save(int key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(keyName(key));
        } else {
            editor.putString(keyName(key), value.toString());
        }
        editor.commit();
    }

    private static String keyName(int key) {
        return "td_key_" + key;
    }
}
