package app.record;

import android.content.Context;
import android.content.SharedPreferences;

import cn.thinkingdata.analytics.tasks.b_2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import sdkutil.LogUtils;

/**
 * Statistic records waiting for upload, kept in shared preferences in insertion order. Callers lock on
 * RecordPref.class around a read-modify-write.
 */
public final class RecordPref {
    static final String PREF_NAME = "statistic_record";
    private static final String KEY = "records";

    private RecordPref() {
    }

    /** All stored records as a holder whose b is a LinkedHashMap of id to record, oldest first. */
    public static b_2 load(Context context) {
        LinkedHashMap<String, String> records = new LinkedHashMap<>();
        String stored = prefs(context).getString(KEY, null);
        if (stored != null) {
            try {
                JSONObject json = new JSONObject(stored);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String id = keys.next();
                    records.put(id, json.getString(id));
                }
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
        return new b_2(records);
    }

    /** Stores the record unless an equal one is already stored. */
    public static synchronized void add(Context context, String record) {
        LinkedHashMap<String, String> records = (LinkedHashMap<String, String>) load(context).b;
        if (records.containsValue(record)) {
            return;
        }
        records.put(UUID.randomUUID().toString(), record);
        save(context, records);
    }

    /** Removes every stored record equal to the given one. */
    public static synchronized void remove(Context context, String record) {
        LinkedHashMap<String, String> records = (LinkedHashMap<String, String>) load(context).b;
        if (records.values().removeIf(record::equals)) {
            save(context, records);
        }
    }

    private static void save(Context context, LinkedHashMap<String, String> records) {
        // JSONObject keeps insertion order, so the oldest record stays first.
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : records.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        prefs(context).edit().putString(KEY, json.toString()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
