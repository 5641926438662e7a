package util;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Small helpers: map pairs, string joins and the FIPS-mode gate. */
public final class Helpers {
    /** Algorithm that is not FIPS-approved: usable only outside FIPS mode. */
    public static final int ALGORITHM_NOT_FIPS = 1;
    /** Algorithm that needs the BoringCrypto module when FIPS mode is on. */
    public static final int ALGORITHM_REQUIRES_BORINGCRYPTO = 2;

    private static final AtomicBoolean fipsRestricted = new AtomicBoolean(false);

    private Helpers() {
    }

    public static void putPair(int first, Map map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** Turns FIPS-only mode on or off for this process. */
    public static void setFipsRestricted(boolean restricted) {
        fipsRestricted.set(restricted);
    }

    public static boolean useOnlyFips() {
        return fipsRestricted.get();
    }

    /** Whether an algorithm of this compatibility class may be used in the current mode. */
    public static boolean isFipsCompatible(int compatibility) {
        switch (compatibility) {
            case ALGORITHM_NOT_FIPS:
                return !useOnlyFips();
            case ALGORITHM_REQUIRES_BORINGCRYPTO:
                return !useOnlyFips() || fipsModuleAvailable();
            default:
                return true;
        }
    }

    /** Conscrypt built with BoringSSL in FIPS mode, looked up by reflection. */
    private static boolean fipsModuleAvailable() {
        try {
            Class<?> conscrypt = Class.forName("org.conscrypt.Conscrypt");
            return (Boolean) conscrypt.getMethod("isBoringSslFIPSBuild").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
