/*
 * Keeps a process-wide flag saying whether push registration is undone, stored as one boolean in a
 * private SharedPreferences file and mirrored in a volatile cache. Only the owner process, as
 * judged by ProcessUtils, may write the file; other callers get false after the attempt is logged
 * with a stack trace and sent to ErrorReporter. Reads use the cache and load it from preferences
 * on first use.
 */
package cn.jiguang.storage;

import app.bridge.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jiguang.core.ContextHolder;
import cn.jiguang.log.JLog;
import cn.jiguang.util.ProcessUtils;
import cn.jiguang.report.ErrorReporter;


public final class PushRegisterStore {

    private static final String FILE_NAME = "cn.jpush.android.push_register";
    private static final String UNREGISTERED = "is_push_unregistered";
    private static final String TAG = "PushRegisterStateStore";

    private PushRegisterStore() {
    }

    /**
     * Null means not yet loaded: isUnregistered fills it, and setUnregistered and
     * setUnregisteredCache overwrite it.
     */
    private static volatile Boolean unregisteredCache = null;


    /**
     * Returns the result of the synchronous commit. It also returns false when no context
     * resolves, the caller is not the owner process, or writing throws.
     */
    public static boolean setUnregistered(Context context, boolean unregistered) {
        context = resolveAppContext(context);
        if (!checkWriteAllowed(context, "setUnregistered")) {
            return false;
        }
        try {
            SharedPreferences prefs = getPrefs(context);
            boolean committed = prefs.edit().putBoolean(UNREGISTERED, unregistered).commit();
            unregisteredCache = unregistered;
            JLog.debug(TAG, "set unregistered=" + unregistered + ", commit=" + committed);
            return committed;
        } catch (Throwable t) {
            LogUtil.logError(t, new StringBuilder("set unregistered failed, "), TAG);
            return false;
        }
    }

    /**
     * Returns false when no context resolves or the preferences cannot be read.
     */
    private static boolean readUnregistered(Context context) {
        context = resolveAppContext(context);
        if (context == null) {
            return false;
        }
        try {
            return getPrefs(context).getBoolean(UNREGISTERED, false);
        } catch (Throwable t) {
            LogUtil.logError(t, new StringBuilder("read unregistered failed, "), TAG);
            return false;
        }
    }


    /**
     * The volatile read serves the common case without locking. The class lock ensures preferences
     * are read only while the cache is still empty, so at most once.
     */
    public static boolean isUnregistered(Context context) {
        Boolean cached = unregisteredCache;
        if (cached != null) {
            return cached;
        }
        synchronized (PushRegisterStore.class) {
            if (unregisteredCache == null) {
                unregisteredCache = readUnregistered(context);
            }
            return unregisteredCache;
        }
    }

    private static boolean checkWriteAllowed(Context context, String api) {
        if (context == null) {
            return false;
        }
        if (isOwnerProcess(context)) {
            return true;
        }
        String msg = "push register state write violation, op=" + api
                + ", cur process is not owner";
        // This Throwable is never thrown; it only captures the caller's stack for the log and the
        // report.
        Throwable t = new Throwable();
        JLog.error(TAG, msg + "\n" + Log.getStackTraceString(t));
        ErrorReporter.report(context, "pushregister_" + api, t);
        return false;
    }


    /**
     * A process check that throws counts as not the owner, so the write is refused.
     */
    private static boolean isOwnerProcess(Context context) {
        try {
            return ProcessUtils.isOwnerProcess(context);
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * A null context falls back to ContextHolder's context. Otherwise the application context is
     * used, or the given context if that is null.
     */
    private static Context resolveAppContext(Context context) {
        if (context == null) {
            return ContextHolder.getContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Changes only memory; the preferences file keeps its stored value.
     */
    public static void setUnregisteredCache(boolean unregistered) {
        unregisteredCache = unregistered;
        JLog.debug(TAG, "update in memory, unregistered=" + unregistered);
    }
}
