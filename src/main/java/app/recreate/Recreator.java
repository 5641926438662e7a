package app.recreate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.identifier.TaskRunnable2;

import java.lang.reflect.Method;

/**
 * Recreates an activity the way AppCompat's ActivityRecreator does: the stop of the old instance is
 * done through ActivityThread.performStopActivity, found by reflection (with or without the reason
 * argument, whichever the platform has; both null where neither exists).
 */
public final class Recreator {
    public static final Class<?> activityThreadClass = findActivityThread();
    public static final Method stopWithReason = findStop(true);
    public static final Method stopWithoutReason = findStop(false);

    private Recreator() {
    }

    private static Class<?> findActivityThread() {
        try {
            return Class.forName("android.app.ActivityThread");
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method findStop(boolean withReason) {
        if (activityThreadClass == null) {
            return null;
        }
        try {
            Method method = withReason
                    ? activityThreadClass.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class)
                    : activityThreadClass.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Recreates the activity. The lifecycle callbacks watch the old instance until it is destroyed and
     * are removed again on the main thread (TaskRunnable2 kind 27).
     */
    public static void recreate(Activity activity) {
        RecreationCallbacks callbacks = new RecreationCallbacks(activity);
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new TaskRunnable2(26, callbacks, activity));
        activity.recreate();
        main.post(new TaskRunnable2(27, activity.getApplication(), callbacks));
    }
}
