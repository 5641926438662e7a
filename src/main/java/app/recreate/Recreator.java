package app.recreate;

import java.lang.reflect.Method;

/**
 * AppCompat's ActivityRecreator stops the old instance through ActivityThread.performStopActivity
 * (TaskRunnable2 kind 28), found here by reflection with or without the reason argument, whichever
 * the platform has; both null where neither exists.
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
}
