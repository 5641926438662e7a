/*
 * Looks up the app key in the application's manifest metadata and returns it trimmed, or null when
 * it is absent or blank.
 */
package cn.jiguang.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the JPush app key from the manifest metadata (JPUSH_APPKEY).
 */
public final class AppKeyUtils {

    public static final String META_KEY = "JPUSH_APPKEY";

    private AppKeyUtils() {
    }

    /**
     * Null when there is no context, no metadata or no key.
     */
    public static String getAppKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            // Bundle.get gives an Object and String.valueOf turns it into text, so a numeric
            // metadata value comes back as its digits.
            Object value = meta.get(META_KEY);
            if (value == null) {
                return null;
            }
            String key = String.valueOf(value).trim();
            if (key.isEmpty()) {
                return null;
            }
            return key;
        } catch (Throwable t) {
            return null;
        }
    }
}
