// Stand-in for ThinkingData Android SDK utilities (cn.thinkingdata.analytics.utils TDUtils): property merge
// (dates written in the given zone) and the screen name and title of an activity.
package cn.thinkingdata.analytics.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    /** Puts #screen_name (the activity's class name) and #title (its non-empty title) into properties. */
    public static void m(JSONObject properties, Activity activity) throws JSONException {
        if (activity == null) {
            return;
        }
        properties.put("#screen_name", activity.getClass().getCanonicalName());
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) {
            properties.put("#title", title.toString());
        }
    }

    /** Copies every property of source into destination; Date values become text in the zone. */
    public static void n(JSONObject source, JSONObject destination, TimeZone zone) throws JSONException {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.get(key);
            if (value instanceof Date) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                if (zone != null) {
                    format.setTimeZone(zone);
                }
                destination.put(key, format.format((Date) value));
            } else {
                destination.put(key, value);
            }
        }
    }
}
