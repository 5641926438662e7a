package cn.jiguang.core;

import android.content.Context;

/**
 * Process-wide application context for the push code (cn.jiguang.common.ContextHolder is this
 * class). Only the application context is kept, so no activity leaks through it.
 */
public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * The context given to init; before any init, the running application (found through
     * ActivityThread.currentApplication, looked up on each call). Null when neither is available.
     */
    public static Context getContext() {
        Context current = context;
        if (current != null) {
            return current;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Throwable ignored) {
            // not running inside an app process
        }
        return null;
    }
}
