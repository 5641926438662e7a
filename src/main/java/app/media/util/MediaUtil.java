package app.media.util;

import android.os.Handler;
import android.os.Looper;

/** Small media helpers: time unit changes that keep the unset marker, a handler for the current thread. */
public final class MediaUtil {
    /** Marks an unset time (C.TIME_UNSET). */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    /** Marks the end of the source (C.TIME_END_OF_SOURCE). */
    public static final long TIME_END_OF_SOURCE = Long.MIN_VALUE;
    public static final byte[] EMPTY_BYTES = new byte[0];

    private MediaUtil() {
    }

    /** A handler on this thread's looper, or on the main looper when this thread has none. */
    public static Handler newHandler(Handler.Callback callback) {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper(), callback);
    }

    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET || timeUs == TIME_END_OF_SOURCE ? timeUs : timeUs / 1000;
    }

    public static long msToUs(long timeMs) {
        return timeMs == TIME_UNSET || timeMs == TIME_END_OF_SOURCE ? timeMs : timeMs * 1000;
    }
}
