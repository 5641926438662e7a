/*
 * Finds the current process name by trying sources in turn, and compares it with the package name
 * to tell whether this is the main process. Each step runs only when the earlier ones gave null or
 * whitespace: the activity manager's running-process list, the API 28 platform call, the package
 * name, then the kernel's command-line file.
 */
package cn.jiguang.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.io.FileInputStream;
import java.util.List;

/**
 * Process name lookups. The owner process is the app's main process, whose name equals the package
 * name.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        String name = null;
        if (context != null) {
            name = fromActivityManager(context);
        }
        if (isBlank(name) && Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        }
        if (isBlank(name) && context != null) {
            // Without any other source the main process is assumed.
            name = context.getPackageName();
        }
        if (isBlank(name)) {
            // The package-name step above runs whenever there is a context, so this is reached
            // only when context is null or its package name is blank.
            name = fromProcFile();
        }
        return name;
    }

    public static boolean isOwnerProcess(Context context) {
        String name = getProcessName(context);
        // context must not be null here, because getPackageName is called on it directly.
        return name != null && name.equals(context.getPackageName());
    }

    private static String fromActivityManager(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return null;
            }
            // Matches this process by pid; when the list lacks it, the null result lets the caller
            // try the next source.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Throwable ignored) {
            // fall through to the next source
        }
        return null;
    }

    private static String fromProcFile() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // The file holds the arguments separated by zero bytes, so reading "a.b\0x\0" stops at
            // the first zero and gives "a.b". Only one read of at most 256 bytes is made. If read
            // returns -1, len stays 0 and the result is null.
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, "UTF-8").trim() : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
