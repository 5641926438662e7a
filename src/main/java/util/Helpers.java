package util;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Small helpers: map pairs and the FIPS-mode gate. */
public final class Helpers {
    /** Algorithm that is not FIPS-approved: usable only outside FIPS mode. */
    public static final int ALGORITHM_NOT_FIPS = 1;
    /** FIPS-only mode of this process (off unless set). */
    public static final AtomicBoolean fipsRestricted = new AtomicBoolean(false);

    private Helpers() {
    }

    public static void putPair(int first, Map map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }

    /** Whether an algorithm of this compatibility class may be used in the current mode. */
    public static boolean isFipsCompatible(int compatibility) {
        return compatibility != ALGORITHM_NOT_FIPS || !fipsRestricted.get();
    }
}
