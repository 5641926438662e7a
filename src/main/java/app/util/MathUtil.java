package app.util;

/** Numeric helpers; also the marker type the plugin handler is known by. */
public interface MathUtil {
    /** value limited to [min, max]. */
    static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
