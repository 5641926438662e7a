package cn.jiguang.core;

import android.content.Context;

/**
 * Process-wide application context for the push code.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    /**
     * The running application (found through ActivityThread.currentApplication, looked up on each
     * call); null when not running inside an app process.
     */
    public static Context getContext() {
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
