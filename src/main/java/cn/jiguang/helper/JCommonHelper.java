/*
 * Wraps one event bridge in typed static methods. Each getter sends a numeric event id, and often
 * a data id, through JCommonDispatcher to JCommonBridge.onEvent, then checks the type of the
 * returned Object. When the type does not match or a Throwable is raised, it falls back to null,
 * an empty string, false, a fixed text or a caller-supplied default. Sync and lifecycle methods
 * pack state into a Bundle and fire their event without reading any result. initServerConfig
 * registers a DefaultJCommonCallback and sends event 10 at most once while the class is loaded,
 * guarded by an AtomicBoolean and only after a non-empty app key is found. DataCollectorDefaultApi
 * is a lazily built singleton that chooses between the id-only data path and the withCache=true
 * path for three values, based on a flag kept in key-value storage.
 */
package cn.jiguang.helper;

import app.bridge.LogUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.commons.bridge.JCommonBridge;
import cn.jiguang.commons.bridge.JCommonCallback;
import cn.jiguang.core.ContextHolder;
import cn.jiguang.log.JLog;
import cn.jiguang.storage.KeyValueStore;
import cn.jiguang.storage.PushRegisterStore;
import cn.jiguang.storage.StoreKey;
import cn.jiguang.util.AppKeyUtils;
import cn.jiguang.util.ProcessUtils;
import cn.jiguang.version.SdkVersion;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, including both nested classes. All outgoing traffic goes through
 * JCommonDispatcher, so bridge logging and context selection live in one place.
 */
public class JCommonHelper {

  private static final String TAG = "JCommonHelper";

  /**
   * Flipped to true by the first initServerConfig call that finds a non-empty app key.
   * compareAndSet lets only one of several concurrent callers register the callback and send event
   * 10. It is never reset, so later calls do nothing, even if that first attempt failed inside
   * initServerConfigImp.
   */
  private static AtomicBoolean serverConfigInited = new AtomicBoolean();

  /**
   * These keys are public and non-final. Within this class only KEY_CHANNEL is read, by
   * syncChannel. Reassigning one changes the key that every later caller uses.
   */
  public static String DISABLE_DATA_KEY = "DISABLE_DATA";
  public static String ENABLE_DATA_KEY = "ENABLE_DATA";
  public static String KEY_CHANNEL = "KEY_CHANNEL";
  public static String KEY_PLATFORM_TYPE = "KEY_PLATFORM_TYPE";
  public static String KEY_PLATFORM_REGID = "KEY_PLATFORM_REGID";

  /**
   * Sends event 20 with no bundle and no args. A List result is cast without a check, so a wrong
   * element type only surfaces when a caller reads an element. Null, any other type, or a
   * Throwable all give null.
   */
  public static List<String> getAppPackageNames() {
    try {
      Object result =
          JCommonHelper.JCommonDispatcher.dispatchEvent(20, null, null);

      if (result instanceof List) {
        return (List<String>) result;
      } else {
        JLog.i(TAG, "getAppPackageNames() returned non-List object: " + result);
        return null;
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getAppPackageNames: "), TAG);
    }
    return null;
  }

  /**
   * getDataById already swallows its own errors and returns null. A failed lookup for id 1029
   * therefore lands in the non-JSONObject branch and is logged at info level, not as a warning.
   */
  public static JSONObject getNcidBox() {
    try {
      Object result = getDataById(1029);
      if (result instanceof JSONObject) {
        return (JSONObject) result;
      } else {
        JLog.i(TAG, "getNcidBox() returned non-JSONObject object: " + result);
        return null;
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getNcidBox: "), TAG);
    }
    return null;
  }

  public static JSONArray getJsonArrayData() {
    try {
      // This is the same event 14 that getDataById uses, with 1022 passed as the single arg. Null
      // and non-JSONArray results both end up as null.
      Object data = JCommonHelper.JCommonDispatcher.dispatchEvent(14, null, null, 1022);
      return data == null ? null : (data instanceof JSONArray ? (JSONArray) data : null);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in sendAction: "), TAG);
    }
    return null;
  }

  /**
   * The DefaultLocale lint is suppressed because both String.format calls use the default locale.
   * The config id and the five flags are sent as positional args of event 18, so the parameter
   * order here is the only thing tying each flag to its slot.
   */
  @SuppressLint("DefaultLocale")
  public static boolean isConfigEnable(
      int configId,
      boolean useUserConfig,
      boolean useRegisterPro,
      boolean useForeground,
      boolean useMethodFrq,
      boolean useMethodCount) {
    try {
      String message =
          String.format(
              "Checking isConfigEnable, params: "
                  + "configId=%d, useUserConfig=%b, useRegisterPro=%b, useForeground=%b, useMethodFrq=%b, useMethodCount=%b",
              configId,
              useUserConfig,
              useRegisterPro,
              useForeground,
              useMethodFrq,
              useMethodCount);
      JLog.d(TAG, message);
      // The args keep exactly the order of the method's parameters. Swapping two booleans here
      // would silently swap their meaning at the receiver's end.
      Object result =
          JCommonHelper.JCommonDispatcher.dispatchEvent(18,
              null,
              null,
              configId,
              useUserConfig,
              useRegisterPro,
              useForeground,
              useMethodFrq,
              useMethodCount);

      // Only a Boolean result is returned as is. Null, another type or an exception all fall
      // through to false, so an unreachable bridge reads as disabled.
      if (result instanceof Boolean) {
        JLog.d(TAG, "isConfigEnable result: " + result);
        return (Boolean) result;
      } else {
        JLog.i(TAG, "isConfigEnable returned non-Boolean: " + result);
      }
    } catch (Throwable e) {
      JLog.i(
          TAG,
          String.format("Exception in isConfigEnable (configId=%d): %s", configId, e.getMessage()));
    }
    return false;
  }

  /**
   * TextUtils.isEmpty treats null and "" alike. In either case the method returns before touching
   * serverConfigInited, so a later call made once the key exists can still initialise.
   */
  public static void initServerConfig(Context context) {
    try {
      JLog.d(TAG, "initServerConfig");
      String appKey = AppKeyUtils.getAppKey(context);
      if (TextUtils.isEmpty(appKey)) {
        JLog.i(TAG, "initServerConfig appKey: " + appKey);
        return;
      }
      // The callback is added before event 10 is dispatched, so it is already in place when the
      // bridge begins handling the init event.
      if (serverConfigInited.compareAndSet(false, true)) {
        addCallback(new DefaultJCommonCallback());
        initServerConfigImp(
            context,
            appKey,
            SdkVersion.versionName,
            SdkVersion.versionCode);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in initServerConfig: "), TAG);
    }
  }

  /**
   * Event 11 is shared by every sync* method in this class. Each one sends a Bundle holding just
   * its own key (here push_state), so a single call carries a single setting.
   */
  public static void syncPushState(boolean state) {
    try {
      JLog.d(TAG, "syncPushState:" + state);
      Bundle bundle = new Bundle();
      bundle.putBoolean("push_state", state);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncPushState: "), TAG);
    }
  }

  public static void syncAuthState(boolean authState) {
    try {
      // A true auth state is forced to false when PushRegisterStore reports the app as
      // unregistered. Because && short-circuits, a false auth state skips the store lookup
      // entirely. Example: authState=true with isUnregistered true sends auth=false.
      if (authState && PushRegisterStore.isUnregistered(ContextHolder.getContext())) {
        JLog.d(TAG, "syncAuthState: push unregistered, force auth=false to jcommon");
        authState = false;
      }
      Bundle bundle = new Bundle();
      bundle.putBoolean("auth", authState);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncAuthState: "), TAG);
    }
  }

  /**
   * flag is the only arg of event 21. On success the whole JSONObject is written to the debug log.
   */
  public static JSONObject getDeviceInfo(boolean flag) {
    try {
      Object result =
          JCommonHelper.JCommonDispatcher.dispatchEvent(21, null, null, flag);

      if (result instanceof JSONObject) {
        JLog.d(TAG, "getDeviceInfo: " + result);
        return (JSONObject) result;
      } else {
        JLog.i(TAG, "getDeviceInfo() returned non-JSONObject object: " + result);
        return null;
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getDeviceInfo: "), TAG);
    }
    return null;
  }

  /**
   * Like most String getters here, this returns "" rather than null on a wrong type or a failure.
   * getResolutione and getScreenSize return "0*0" and "0" instead, and the getters that take
   * defaultVal return that value.
   */
  public static String getLocalBssid() {
    try {
      Object result = getDataById(1601);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getLocalBssid() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getLocalBssid: "), TAG);
    }
    return "";
  }

  /**
   * The fixed text 0*0 is returned on both failure paths, the non-String result and the caught
   * Throwable.
   */
  public static String getResolutione() {
    try {
      Object result = getDataById(1017);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getResolutione() returned non-String object: " + result);
        return "0*0";
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getResolutione: "), TAG);
    }
    return "0*0";
  }

  /**
   * The event 24 result is cast directly. A null result passes through as null, while any other
   * non-JSONObject type throws ClassCastException, which is caught and also gives null.
   */
  public static JSONObject getConfig(int configId) {
    try {
      JSONObject result =
          (JSONObject)
              JCommonHelper.JCommonDispatcher.dispatchEvent(24, null, null, configId);
      JLog.d(TAG, "getConfig: " + result);
      return result;
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getConfig: "), TAG);
    }
    return null;
  }

  public static String getProduct() {
    try {
      Object result = getDataById(1015);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getProduct() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getProduct: "), TAG);
    }
    return "";
  }

  public static String getMac() {
    try {
      Object result = getDataById(1010);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getMac() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getMac: "), TAG);
    }
    return "";
  }

  /**
   * The Boolean is auto-unboxed. Null or any other type gives false, so an unknown state reads the
   * same as false.
   */
  public static boolean getRootState() {
    try {
      Object result = getDataById(2500);

      if (result instanceof Boolean) {
        return (Boolean) result;
      } else {
        JLog.i(TAG, "getRootState() returned non-Boolean object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getRootState: "), TAG);
    }
    return false;
  }

  public static String getAndroidId() {
    try {
      Object result = getDataById(1001);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getAndroidId() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getAndroidId: "), TAG);
    }
    return "";
  }

  public static String getOsVersionName() {
    try {
      Object result = getDataById(1014);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getOsVersionName() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getOsVersionName: "), TAG);
    }
    return "";
  }

  public static String getTimeZone() {
    try {
      Object result = getDataById(1026);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getTimeZone() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getTimeZone: "), TAG);
    }
    return "";
  }

  public static String getManufacturer() {
    try {
      Object result = getDataById(1011);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getManufacturer() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getManufacturer: "), TAG);
    }
    return "";
  }

  /**
   * Uses the same data id 1011 as getManufacturer, but through getData with withCache=true. That
   * adds a second positional arg to event 14.
   */
  public static String getManufacturerApi() {
    try {
      Object result = getData(1011, true);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getManufacturerApi() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getManufacturerApi: "), TAG);
    }
    return "";
  }

  public static String getLanguage() {
    try {
      Object result = getDataById(1009);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getLanguage() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getLanguage: "), TAG);
    }
    return "";
  }

  public static String getBrand() {
    try {
      Object result = getDataById(1002);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getBrand() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getBrand: "), TAG);
    }
    return "";
  }

  public static String getRomVersion() {
    try {
      Object result = getDataById(1019);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getRomVersion() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getRomVersion: "), TAG);
    }
    return "";
  }

  public static String getOaid() {
    try {
      Object result = getDataById(1900);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getOaid() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getOaid: "), TAG);
    }
    return "";
  }

  public static String getGaid() {
    try {
      Object result = getDataById(1901);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getGaid() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getGaid: "), TAG);
    }
    return "";
  }

  /**
   * Event 19 carries one arg, false. A Bundle result is returned as is; anything else becomes
   * null.
   */
  public static Bundle getGps() {
    try {
      Object result = JCommonHelper.JCommonDispatcher.dispatchEvent(19, null, null, false);

      if (result instanceof Bundle) {
        return (Bundle) result;
      } else {
        JLog.i(TAG, "getGps() returned non-Bundle object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getGps: "), TAG);
    }
    return null;
  }

  /**
   * Unlike getDataById, this passes withCache as a second arg. The result is returned untyped, so
   * callers have to check its type themselves.
   */
  public static Object getData(int dataId, boolean withCache) {
    try {
      return JCommonHelper.JCommonDispatcher.dispatchEvent(14, null, null, dataId, withCache);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getData: "), TAG);
    }
    return null;
  }

  /**
   * args is already an Object[], so Java hands that same array to dispatchEvent's Object...
   * parameter instead of wrapping it. The bridge therefore sees the caller's args directly, not a
   * one-element array.
   */
  public static Object sendAction(Bundle bundle, Object... args) {
    try {
      return JCommonHelper.JCommonDispatcher.dispatchEvent(26, null, bundle, args);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in sendAction: "), TAG);
    }
    return null;
  }

  public static String getBaseBand() {
    try {
      Object result = getDataById(2001);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getBaseBand() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getBaseBand: "), TAG);
    }
    return "";
  }

  /**
   * includeSystem and limit travel as positional args of event 22. getAppListDefault fixes
   * includeSystem to false.
   */
  public static List<String> getAppList(boolean includeSystem, int limit) {
    try {
      Object data = JCommonHelper.JCommonDispatcher.dispatchEvent(22, null, null, includeSystem, limit);
      // Same rule as getAppPackageNames: null or a non-List result gives null, and the element
      // types are not checked.
      return data == null ? null : (data instanceof List ? (List<String>) data : null);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getAppList: "), TAG);
    }
    return null;
  }

  /**
   * Like the other sync methods, this sends on event 11, with a single init_state int. Any
   * Throwable is dropped without a log line.
   */
  public static void syncInitState(int initState) {
    try {
      Bundle bundle = new Bundle();
      bundle.putInt("init_state", initState);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
    }
  }

  /**
   * serverTime is stored as a long under the key serverTime and sent on event 13. No result is
   * read.
   */
  public static void onLogin(long serverTime) {
    try {
      JLog.d(TAG, "onLogin");
      Bundle bundle = new Bundle();
      bundle.putLong("serverTime", serverTime);
      JCommonHelper.JCommonDispatcher.dispatchEvent(13, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in onLogin: "), TAG);
    }
  }

  /**
   * uid, regId and password go together in one bundle on event 12. The debug log prints only the
   * method name, not these values.
   */
  public static void onRegister(long uid, String pwd, String regid) {
    try {
      JLog.d(TAG, "onRegister");
      Bundle bundle = new Bundle();
      bundle.putLong("uid", uid);
      bundle.putString("regId", regid);
      bundle.putString("password", pwd);
      JCommonHelper.JCommonDispatcher.dispatchEvent(12, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in onRegister: "), TAG);
    }
  }

  /**
   * Passes the caller's Context through dispatchEventWithContext, so the bridge receives this
   * context rather than whatever ContextHolder returns.
   */
  public static void init(Context context) {
    try {
      JCommonHelper.JCommonDispatcher.dispatchEventWithContext(context, 23, null, null);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in init: "), TAG);
    }
  }

  /**
   * Reached only from initServerConfig, after the once-only guard. It sends the app key and the
   * SDK version name and code under appKey, jversion_name and jversion on event 10.
   */
  private static void initServerConfigImp(
      Context context, String appKey, String modName, int modCode) {
    try {
      JLog.d(TAG, "initServerConfig imp");
      Bundle bundle = new Bundle();
      bundle.putString("appKey", appKey);
      bundle.putString("jversion_name", modName);
      bundle.putInt("jversion", modCode);
      JCommonHelper.JCommonDispatcher.dispatchEventWithContext(
          context, 10, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in init: "), TAG);
    }
  }

  /**
   * The caller's bundle is sent unchanged on the shared event 11. It can therefore carry several
   * settings in one call, unlike the single-key sync methods.
   */
  public static void syncUserConfig(Bundle bundle) {
    try {
      JLog.d(TAG, "syncUserConfig");
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncUserConfig: "), TAG);
    }
  }

  /**
   * Called only from initServerConfig, and its compareAndSet guard lets that happen once. The
   * default callback is therefore registered a single time.
   */
  private static void addCallback(JCommonCallback callback) {
    try {
      JCommonHelper.JCommonDispatcher.registerCallback(callback);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in addCallback: "), TAG);
    }
  }

  public static void syncChannel(String channel) {
    try {
      JLog.d(TAG, "syncChannel");
      Bundle bundle = new Bundle();
      bundle.putString(KEY_CHANNEL, channel);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncChannel: "), TAG);
    }
  }

  /**
   * The event name fills the extra slot that every other call here leaves null. The bundle is
   * forwarded unchanged on event 25.
   */
  public static void sendEvent(String eventName, Bundle data) {
    try {
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          25, eventName, data);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in sendAction: "), TAG);
    }
  }

  public static void syncForegroundState(boolean isForeground) {
    try {
      JLog.d(TAG, "syncForegroundState");
      Bundle bundle = new Bundle();
      bundle.putBoolean("isForeground", isForeground);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncForegroundState: "), TAG);
    }
  }

  /**
   * Cast directly with no type check. A non-PackageInfo result throws ClassCastException, which is
   * caught and returned as null; a null result stays null.
   */
  public static PackageInfo getPackageInfo(String pkgName, int flags) {
    try {
      return (PackageInfo)
          JCommonHelper.JCommonDispatcher.dispatchEvent(17, null, null, pkgName, flags);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getPackageInfo: "), TAG);
    }
    return null;
  }

  /**
   * When data id 1504 is not a String, the caller's defaultVal is returned instead of "".
   */
  public static String getIntNetworkType(String defaultVal) {
    try {
      Object result = getDataById(1504);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getIntNetworkType() returned non-Integer object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getIntNetworkType: "), TAG);
    }
    return defaultVal;
  }

  public static long getPlaceholderLong(String defaultVal) {
    return 0L;
  }

  public static List<String> getAppListDefault(int limit) {
    return getAppList(false, limit);
  }

  /**
   * optLong gives 0 when key sc is missing or cannot be read as a number, and a null config also
   * gives 0. Example: a config of {"sc":5} returns 5, and getConfig failing returns 0.
   */
  public static long getServerTime(int configId) {
    JSONObject config = getConfig(configId);
    return config != null ? config.optLong("sc") : 0L;
  }

  public static String getFingerprint() {
    try {
      Object result = getDataById(1007);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getFingerprint() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getFingerprint: "), TAG);
    }
    return "";
  }

  public static void ignore(String ignored) {
    // No-op
  }

  /**
   * On a non-String result or a failure, the caller's defaultVal is returned. getImeiOrEmpty
   * passes "".
   */
  public static String getImei(String defaultVal) {
    try {
      Object result = getDataById(2004);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getImei() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getImei: "), TAG);
    }
    return defaultVal;
  }

  /**
   * The bundle is forwarded unchanged on event 16, and no result is read.
   */
  public static void syncCmBundle(Bundle bundle) {
    try {
      JLog.d(TAG, "cm");
      JCommonHelper.JCommonDispatcher.dispatchEvent(16, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in cm: "), TAG);
    }
  }

  /**
   * Reads data id 1013 through the withCache=true path. getModelDirect asks for the same id
   * without that flag.
   */
  public static String getModel() {
    try {
      Object result = getData(1013, true);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getModel() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getModel: "), TAG);
    }
    return "";
  }

  /**
   * Identical to isConfigEnabledSimple. Both call isConfigEnabledWithUser(configId, true), which
   * sends (configId, true, true, false, false, false).
   */
  public static boolean isConfigEnabled(int configId) {
    return isConfigEnabledWithUser(configId, true);
  }

  /**
   * "0" is the fallback on both the wrong-type path and the exception path.
   */
  public static String getScreenSize() {
    try {
      Object result = getDataById(1020);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getScreenSize() returned non-String object: " + result);
        return "0";
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getScreenSize: "), TAG);
    }
    return "0";
  }

  /**
   * Data id 1032 must come back as a String, otherwise defaultVal is returned. getFirstBootDefault
   * passes "".
   */
  public static String getFirstBoot(String defaultVal) {
    try {
      Object result = getDataById(1032);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getFirstBoot() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getFirstBoot: "), TAG);
    }
    return defaultVal;
  }

  public static boolean isConfigEnabledDefault(int configId, boolean useUserConfig) {
    // Unlike isConfigEnabledWithUser, this also sets useForeground. It sends (configId,
    // useUserConfig, true, true, false, false).
    return isConfigEnable(configId, useUserConfig, true, true, false, false);
  }

  public static boolean isConfigEnabledSimple(int configId) {
    return isConfigEnabledWithUser(configId, true);
  }

  public static String getLocalSsid() {
    try {
      Object result = getDataById(1608);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getLocalSsid() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getLocalSsid: "), TAG);
    }
    return "";
  }

  /**
   * Data id 1506 is returned only when it is a String. Otherwise defaultVal comes back, and
   * getNetworkOperatorDefault passes "".
   */
  public static String getNetworkOperator(String defaultVal) {
    try {
      Object result = getDataById(1506);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getNetworkOperator() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getNetworkOperator: "), TAG);
    }
    return defaultVal;
  }

  public static int getChargedStatus(int defaultVal) {
    try {
      // Event 27 is expected to return a JSONObject. When isCharging is true, plugged is returned,
      // or -1 if plugged is missing; when isCharging is false or absent, -1 is returned.
      // defaultVal is used only for a non-JSONObject result or a Throwable. Example:
      // {isCharging:true, plugged:2} gives 2, and {isCharging:false} gives -1.
      Object result = JCommonHelper.JCommonDispatcher.dispatchEvent(27, null, null);
      if (result instanceof JSONObject) {
        JSONObject info = (JSONObject) result;
        return info.optBoolean("isCharging")
            ? info.optInt("plugged", -1)
            : -1;
      } else {
        JLog.i(TAG, "getChargedStatus() returned non-Integer object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getChargedStatus: "), TAG);
    }
    return defaultVal;
  }

  public static String getModelDirect() {
    try {
      // Uses the id-only path for 1013, while getModel uses getData(1013, true).
      Object result = getDataById(1013);
      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getModel() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getModel: "), TAG);
    }
    return "";
  }

  /**
   * Returns the caller's defaultVal when data id 2005 is not a String or the call fails.
   */
  public static String getImsi(String defaultVal) {
    try {
      Object result = getDataById(2005);

      if (result instanceof String) {
        return (String) result;
      } else {
        JLog.i(TAG, "getImsi() returned non-String object: " + result);
      }
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getImsi: "), TAG);
    }
    return defaultVal;
  }

  /**
   * The central lookup for most getters here: event 14 with only the data id. Throwables are
   * caught and turned into null, so callers see a failure as a null result and log it through
   * their non-type branch.
   */
  public static Object getDataById(int dataId) {
    try {
      return JCommonHelper.JCommonDispatcher.dispatchEvent(14, null, null, dataId);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in getData: "), TAG);
    }
    return null;
  }

  /**
   * The bundle is forwarded unchanged on event 15, and no result is read.
   */
  public static void syncSiState(Bundle bundle) {
    try {
      JLog.d(TAG, "si");
      JCommonHelper.JCommonDispatcher.dispatchEvent(15, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in si: "), TAG);
    }
  }

  /**
   * Sends a single connected boolean on the shared event 11.
   */
  public static void syncConnectedState(boolean isConnected) {
    try {
      JLog.d(TAG, "syncConnectedState");
      Bundle bundle = new Bundle();
      bundle.putBoolean("connected", isConnected);
      JCommonHelper.JCommonDispatcher.dispatchEvent(
          11, null, bundle);
    } catch (Throwable e) {
      LogUtil.w(e, new StringBuilder("Exception in syncConnectedState: "), TAG);
    }
  }

  public static boolean isConfigEnabledWithUser(int configId, boolean useUserConfig) {
    // Besides the user flag, only useRegisterPro is set: (configId, useUserConfig, true, false,
    // false, false).
    return isConfigEnable(configId, useUserConfig, true, false, false, false);
  }

  public static JSONObject getDefaultDeviceInfo() {
    return getDeviceInfo(false);
  }

  public static String getImeiOrEmpty() {
    return getImei("");
  }

  public static String getFirstBootDefault() {
    return getFirstBoot("");
  }

  public static String getNetworkOperatorDefault() {
    return getNetworkOperator("");
  }

  /**
   * Passing -1 makes the not-charging case and the failure case return the same value.
   */
  public static int getChargedStatusDefault() {
    return getChargedStatus(-1);
  }

  /**
   * The two dispatch methods differ only in where the Context comes from: dispatchEvent uses
   * ContextHolder.getContext() and dispatchEventWithContext uses the caller's. Both log the event
   * id and extra at debug level and return the bridge's result unchanged.
   */
  public static class JCommonDispatcher {

    public static Object dispatchEvent(
        int eventId, String extra, Bundle meta, Object... args) {
      JLog.d(TAG, "onEvent: " + eventId + ", action:" + extra);
      // Exceptions from the bridge are not caught here. Every caller in JCommonHelper wraps the
      // dispatch in its own try/catch.
      return JCommonBridge.onEvent(ContextHolder.getContext(), eventId, extra, meta, args);
    }

    public static Object dispatchEventWithContext(
        Context context, int eventId, String extra, Bundle meta, Object... args) {
      JLog.d(TAG, "onEvent c: " + eventId + ", action:" + extra);
      return JCommonBridge.onEvent(context, eventId, extra, meta, args);
    }

    public static void registerCallback(JCommonCallback callback) {
      JCommonBridge.addCallback(callback);
    }
  }

  /**
   * Holds a flag read once from storage. When the flag is set, the getters use JCommonHelper's
   * id-only path; when it is not, they use the withCache=true path.
   */
  public static class DataCollectorDefaultApi {

    /**
     * The context from the first getInstance call is kept for the singleton's whole life. Contexts
     * passed to later calls are ignored.
     */
    private Context context;
    /**
     * Starts from the stored value read in the constructor. It only ever moves from false to true,
     * inside applyConfigControl.
     */
    private boolean configControlEnabled = false;
    /**
     * volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile DataCollectorDefaultApi instance;

    /**
     * The store name ends with the current process name, so each process keeps its own load_config
     * flag. Example: process p reads store cn.jiguang.sdk.common.core_middle_common_p. The key
     * defaults to FALSE when nothing has been written.
     */
    private static StoreKey<Boolean> loadConfigFlag(Context context) {
      String spName =
          "cn.jiguang.sdk.common.core_middle_common_"
              + ProcessUtils.getProcessName(context);
      return new StoreKey<>(spName, "load_config", Boolean.FALSE);
    }

    /**
     * Differs from JCommonHelper.getBaseBand only by passing withCache=true. It is used while
     * configControlEnabled is false.
     */
    private static String getBaseBandApi() {
      try {
        JLog.d("DataCollectorDefaultApi", "getBaseBandApi");
        Object result = JCommonHelper.getData(2001, true);

        if (result instanceof String) {
          return (String) result;
        } else {
          JLog.i("DataCollectorDefaultApi", "getBaseBandApi() returned non-String object: " + result);
        }
      } catch (Throwable e) {
        LogUtil.w(e, new StringBuilder("Exception in getBaseBandApi: "), "DataCollectorDefaultApi");
      }
      return "";
    }

    /**
     * Same pattern as getBaseBandApi for data id 1001: withCache=true, with "" on a wrong type or
     * failure.
     */
    private static String getAndroidIdApi() {
      try {
        JLog.d("DataCollectorDefaultApi", "getAndroidIdApi");
        Object result = JCommonHelper.getData(1001, true);

        if (result instanceof String) {
          return (String) result;
        } else {
          JLog.i("DataCollectorDefaultApi", "getAndroidIdApi() returned non-String object: " + result);
        }
      } catch (Throwable e) {
        LogUtil.w(e, new StringBuilder("Exception in getAndroidIdApi: "), "DataCollectorDefaultApi");
      }
      return "";
    }

    /**
     * Same "0*0" fallback as JCommonHelper.getResolutione, but it reads data id 1017 through the
     * withCache=true path.
     */
    private static String getResolutioneApi() {
      try {
        JLog.d("DataCollectorDefaultApi", "getAndroidIdApi");
        Object result = JCommonHelper.getData(1017, true);

        if (result instanceof String) {
          return (String) result;
        } else {
          JLog.i("DataCollectorDefaultApi", "getResolutioneApi() returned non-String object: " + result);
          return "0*0";
        }
      } catch (Throwable e) {
        LogUtil.w(e, new StringBuilder("Exception in getResolutioneApi: "), "DataCollectorDefaultApi");
      }
      return "0*0";
    }

    /**
     * Repeat calls are harmless, because once the flag is true the method returns before writing.
     * Otherwise it persists true first and then sets the field, so a later construction in this
     * process also reads true.
     */
    public void applyConfigControl() {
      JLog.d("DataCollectorDefaultApi", "setConfigControl:" + configControlEnabled);
      if (configControlEnabled) {
        return;
      }
      KeyValueStore.write(
          context,
          loadConfigFlag(context).withValue(true));
      configControlEnabled = true;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads from both constructing it.
     */
    public static DataCollectorDefaultApi getInstance(Context context) {
      if (instance == null) {
        synchronized (DataCollectorDefaultApi.class) {
          if (instance == null) {
            instance = new DataCollectorDefaultApi(context);
          }
        }
      }
      return instance;
    }

    public boolean isConfigControl() {
      return configControlEnabled;
    }

    private DataCollectorDefaultApi(Context context) {
      this.context = context;
      // The stored Boolean is unboxed. The key's FALSE default covers a store that was never
      // written.
      configControlEnabled = KeyValueStore.read(context, loadConfigFlag(context)).booleanValue();
      JLog.d("DataCollectorDefaultApi", "isConfigControl:" + configControlEnabled);
    }

    /**
     * The flag picks the path: the id-only JCommonHelper.getBaseBand when true, and the private
     * withCache=true variant when false.
     */
    public String getBaseBand() {
      if (configControlEnabled) {
        return JCommonHelper.getBaseBand();
      } else {
        JLog.d("DataCollectorDefaultApi", "getBaseBandApi:" + configControlEnabled);
        return getBaseBandApi();
      }
    }

    public String getAndroidId() {
      if (configControlEnabled) {
        return JCommonHelper.getAndroidId();
      } else {
        return getAndroidIdApi();
      }
    }

    public String getResolutione() {
      if (configControlEnabled) {
        return JCommonHelper.getResolutione();
      } else {
        JLog.d("DataCollectorDefaultApi", "getResolutioneApi:" + configControlEnabled);
        return getResolutioneApi();
      }
    }
  }
}
