package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.log.JLog;

/**
 * Reads and writes StoreKey values in private SharedPreferences named by the key's spName.
 * Values are written as Boolean, anything else as its text.
 */
public final class KeyValueStore {

    private static final String TAG = "KeyValueStore";

    private KeyValueStore() {
    }

    /**
     * Returns the stored value, or the key's default when nothing is stored, the stored value has
     * another type, or the context is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T read(Context context, StoreKey<T> key) {
        if (context == null) {
            return key.defaultValue;
        }
        try {
            SharedPreferences prefs = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE);
            if (!prefs.contains(key.key)) {
                return key.defaultValue;
            }
            Object stored = prefs.getAll().get(key.key);
            if (stored == null || (key.defaultValue != null && !key.defaultValue.getClass().isInstance(stored))) {
                return key.defaultValue;
            }
            return (T) stored;
        } catch (Throwable t) {
            JLog.info(TAG, "read " + key.key + " failed, " + t);
            return key.defaultValue;
        }
    }

    /**
     * Stores key.value. Returns whether the commit succeeded.
     */
    public static <T> boolean write(Context context, StoreKey<T> key) {
        if (context == null) {
            return false;
        }
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(key.spName, Context.MODE_PRIVATE).edit();
            Object value = key.value;
            if (value instanceof Boolean) {
                editor.putBoolean(key.key, (Boolean) value);
            } else {
                editor.putString(key.key, String.valueOf(value));
            }
            return editor.commit();
        } catch (Throwable t) {
            JLog.info(TAG, "write " + key.key + " failed, " + t);
            return false;
        }
    }
}
