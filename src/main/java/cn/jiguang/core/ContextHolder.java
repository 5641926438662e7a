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

    public static Context getContext() {
        return context;
    }
}
