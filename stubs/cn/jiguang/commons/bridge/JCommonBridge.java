// Stand-in for the JCommon module's cn.jiguang.commons.bridge.JCommonBridge: one entry point,
// onEvent, for every call the push code makes into the device-data module. It answers the data ids
// from this device's own values (Build, Settings, Locale, TimeZone, display), keeps the state
// bundles (11), the register / login data (12, 13), si (15), cm (16) and the callbacks it is given,
// answers config checks (18) from the kept state, and gives null where it has no such value (no
// server configs arrive here, so config 24 is null).
package cn.jiguang.commons.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class JCommonBridge {

    private static final List<JCommonCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The bundles kept per event: 11 merged state, 12 register, 13 login, 15 si, 16 cm. */
    private static final Map<Integer, Bundle> kept = new HashMap<>();
    private static volatile Context appContext;

    private JCommonBridge() {
    }

    public static void addCallback(JCommonCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static Object onEvent(Context context, int eventId, String extra, Bundle meta, Object... args) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
        Context ctx = context != null ? context : appContext;
        switch (eventId) {
            case 10:
            case 23:
                notifyCallbacks(eventId, meta == null ? new Bundle() : new Bundle(meta));
                return null;
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
                if (meta != null) {
                    synchronized (kept) {
                        Bundle bundle = kept.get(eventId);
                        if (bundle == null) {
                            kept.put(eventId, bundle = new Bundle());
                        }
                        bundle.putAll(meta);
                    }
                }
                return null;
            case 14:
                return args != null && args.length > 0 && args[0] instanceof Integer
                        ? dataById(ctx, (Integer) args[0]) : null;
            case 17:
                return packageInfo(ctx, args);
            case 18:
                return isConfigEnable(args);
            case 19:
                return gps(ctx);
            case 20:
                return packageNames(ctx, true, 0);
            case 21:
                return deviceInfo(ctx);
            case 22: {
                boolean includeSystem = args != null && args.length > 0 && Boolean.TRUE.equals(args[0]);
                int limit = args != null && args.length > 1 && args[1] instanceof Integer ? (Integer) args[1] : 0;
                return packageNames(ctx, includeSystem, limit);
            }
            case 27:
                return chargeStatus(ctx);
            default:
                return null;
        }
    }

    private static void notifyCallbacks(int eventId, Bundle data) {
        for (JCommonCallback callback : callbacks) {
            try {
                callback.onCallback(eventId, data);
            } catch (Throwable ignored) {
                // one failing callback does not stop the others
            }
        }
    }

    /**
     * A config is on unless the user switch (state DISABLE_DATA true, checked when useUserConfig),
     * the auth state (state "auth" false, checked when useRegisterPro) or, when useForeground is
     * asked, a background state ("isForeground" false) turn it off.
     */
    private static Object isConfigEnable(Object[] args) {
        if (args == null || args.length < 6 || !(args[0] instanceof Integer)) {
            return null;
        }
        boolean useUserConfig = Boolean.TRUE.equals(args[1]);
        boolean useRegisterPro = Boolean.TRUE.equals(args[2]);
        boolean useForeground = Boolean.TRUE.equals(args[3]);
        synchronized (kept) {
            Bundle state = kept.get(11);
            if (state == null) {
                return true;
            }
            if (useUserConfig && state.getBoolean("DISABLE_DATA", false)) {
                return false;
            }
            if (useRegisterPro && state.containsKey("auth") && !state.getBoolean("auth")) {
                return false;
            }
            if (useForeground && state.containsKey("isForeground") && !state.getBoolean("isForeground")) {
                return false;
            }
        }
        return true;
    }

    private static Object dataById(Context ctx, int id) {
        switch (id) {
            case 1001:
                if (ctx == null) {
                    return null;
                }
                try {
                    return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Throwable t) {
                    return null;
                }
            case 1002:
                return Build.BRAND;
            case 1007:
                return Build.FINGERPRINT;
            case 1009:
                return Locale.getDefault().getLanguage();
            case 1011:
                return Build.MANUFACTURER;
            case 1013:
                return Build.MODEL;
            case 1014:
                return Build.VERSION.RELEASE;
            case 1015:
                return Build.PRODUCT;
            case 1017: {
                DisplayMetrics metrics = metrics(ctx);
                return metrics == null ? null : metrics.widthPixels + "*" + metrics.heightPixels;
            }
            case 1019:
                return Build.DISPLAY;
            case 1020: {
                DisplayMetrics metrics = metrics(ctx);
                if (metrics == null || metrics.xdpi <= 0 || metrics.ydpi <= 0) {
                    return null;
                }
                double w = metrics.widthPixels / (double) metrics.xdpi;
                double h = metrics.heightPixels / (double) metrics.ydpi;
                return String.format(Locale.US, "%.1f", Math.sqrt(w * w + h * h));
            }
            case 1026:
                return TimeZone.getDefault().getID();
            case 1032:
                // Boot time in ms since the epoch.
                return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
            case 1504:
                return networkType(ctx);
            case 1506: {
                if (ctx == null) {
                    return null;
                }
                try {
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    String op = tm == null ? null : tm.getNetworkOperator();
                    return op == null || op.isEmpty() ? null : op;
                } catch (Throwable t) {
                    return null;
                }
            }
            case 2001: {
                String radio = Build.getRadioVersion();
                return radio == null || radio.isEmpty() ? null : radio;
            }
            case 2500:
                return isRooted();
            default:
                // 1010 mac, 1022, 1029, 1601 bssid, 1608 ssid, 1900 oaid, 1901 gaid, 2004 imei,
                // 2005 imsi: this device gives no such value to the app.
                return null;
        }
    }

    private static DisplayMetrics metrics(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
                return metrics;
            }
            return ctx.getResources().getDisplayMetrics();
        } catch (Throwable t) {
            return null;
        }
    }

    private static String networkType(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info == null ? null : String.valueOf(info.getType());
        } catch (Throwable t) {
            return null;
        }
    }

    private static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static Object packageInfo(Context ctx, Object[] args) {
        if (ctx == null || args == null || args.length < 2 || !(args[0] instanceof String) || !(args[1] instanceof Integer)) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo((String) args[0], (Integer) args[1]);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Object gps(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("lat", location.getLatitude());
                    bundle.putDouble("lng", location.getLongitude());
                    bundle.putLong("time", location.getTime());
                    bundle.putString("provider", provider);
                    return bundle;
                }
            }
        } catch (Throwable t) {
            // no permission or no provider: no value
        }
        return null;
    }

    private static List<String> packageNames(Context ctx, boolean includeSystem, int limit) {
        if (ctx == null) {
            return null;
        }
        try {
            List<String> names = new ArrayList<>();
            for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                boolean system = app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (system && !includeSystem) {
                    continue;
                }
                names.add(info.packageName);
                if (limit > 0 && names.size() >= limit) {
                    break;
                }
            }
            return names;
        } catch (Throwable t) {
            return null;
        }
    }

    private static JSONObject deviceInfo(Context ctx) {
        try {
            JSONObject info = new JSONObject();
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("product", Build.PRODUCT);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("language", Locale.getDefault().getLanguage());
            info.put("timezone", TimeZone.getDefault().getID());
            Object resolution = dataById(ctx, 1017);
            if (resolution != null) {
                info.put("resolution", resolution);
            }
            Object androidId = dataById(ctx, 1001);
            if (androidId != null) {
                info.put("android_id", androidId);
            }
            return info;
        } catch (Throwable t) {
            return null;
        }
    }

    private static JSONObject chargeStatus(Context ctx) {
        if (ctx == null) {
            return null;
        }
        try {
            Intent battery = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return null;
            }
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            JSONObject info = new JSONObject();
            info.put("isCharging", charging);
            info.put("plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
            return info;
        } catch (Throwable t) {
            return null;
        }
    }
}
