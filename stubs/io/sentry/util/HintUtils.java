// Stand-in for Sentry Java SDK io.sentry.util.HintUtils: runs code for hints of one type, and reports a
// hint of another type through a fallback, which logs it with LogUtils.logNotInstanceOf's message.
package io.sentry.util;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class HintUtils {
    private HintUtils() {
    }

    /** Called with a hint that is not of the expected type. */
    public interface SentryHintFallback {
        void accept(Object hint, Class clazz);
    }

    /** The default fallback: logs "<hint type> is not <expected type>" at DEBUG. */
    public static void a(ILogger logger, Object hint, Class clazz) {
        logger.log(SentryLevel.DEBUG, "%s is not %s",
                hint != null ? hint.getClass().getCanonicalName() : "Hint", clazz.getCanonicalName());
    }
}
