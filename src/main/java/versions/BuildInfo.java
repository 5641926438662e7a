package versions;

import android.os.Build;

/**
 * The platform's full SDK level (Build.VERSION.SDK_INT_FULL: major * 100000 + minor). Releases before
 * API 36 have no such field, and their level is SDK_INT * 100000.
 */
public final class BuildInfo {
    public static final int level = readLevel();

    private BuildInfo() {
    }

    private static int readLevel() {
        try {
            return Build.VERSION.class.getField("SDK_INT_FULL").getInt(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Build.VERSION.SDK_INT * 100000;
        }
    }
}
