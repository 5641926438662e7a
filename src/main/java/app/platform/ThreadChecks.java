/*
 * Guards code that must run on a handler's thread by comparing the caller's looper with the
 * handler's looper, and names both threads in the error.
 */
package app.platform;

import android.os.Handler;
import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {
    }

    /** Throws IllegalStateException unless the caller runs on the handler's thread. */
    public static void checkHandlerThread(Handler handler) {
        Looper current = Looper.myLooper();
        // A calling thread without a looper gives null, which never matches the handler's looper,
        // so it fails as well.
        if (current != handler.getLooper()) {
            String name = current != null ? current.getThread().getName() : "null current looper";
            throw new IllegalStateException("Must be called on " + handler.getLooper().getThread().getName()
                    + " thread, but got " + name + ".");
        }
    }
}
