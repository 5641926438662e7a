// Stand-in for ThinkingData Android SDK property checks (cn.thinkingdata.analytics.utils PropertyUtils): a
// property object is valid when every key is a property name and every value a supported type.
package cn.thinkingdata.analytics.utils;

import android.util.Log;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class n {
    private static final Pattern KEY = Pattern.compile("^[a-zA-Z#][a-zA-Z0-9_]{0,49}$");

    private n() {
    }

    public static boolean a(JSONObject properties) {
        if (properties == null) {
            return true;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!KEY.matcher(key).matches()) {
                Log.w("ThinkingAnalytics", "Property name [" + key + "] is not valid");
                return false;
            }
            Object value = properties.opt(key);
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Date || value instanceof JSONArray || value instanceof JSONObject
                    || value instanceof List)) {
                Log.w("ThinkingAnalytics", "Property value of [" + key + "] has an unsupported type");
                return false;
            }
        }
        return true;
    }
}
