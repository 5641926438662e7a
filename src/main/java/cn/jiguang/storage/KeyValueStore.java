package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.log.JLog;

/**
 * Reads StoreKey values from, and writes Boolean ones to, private SharedPreferences named by the
 * key's spName.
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
    public static boolean write(Context context, StoreKey<Boolean> key) {
        if (context == null) {
            return false;
        }
        try {
            return context.getSharedPreferences(key.spName, Context.MODE_PRIVATE).edit()
                    .putBoolean(key.key, key.value).commit();
        } catch (Throwable t) {
            JLog.info(TAG, "write " + key.key + " failed, " + t);
            return false;
        }
    }
}
