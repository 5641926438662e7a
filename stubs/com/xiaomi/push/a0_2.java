// Stand-in for Xiaomi push SDK class a0_2: the SDK's shared throw helpers, which throw the checked
// GeneralSecurityException without a throws clause.
package com.xiaomi.push;

import java.security.GeneralSecurityException;

public final class a0_2 {
    private a0_2() {
    }

    /** Throws GeneralSecurityException(message). */
    public static void d(String message) {
        throw sneaky(new GeneralSecurityException(message));
    }

    /** Throws GeneralSecurityException(message + value). */
    public static void n(Object value, String message) {
        throw sneaky(new GeneralSecurityException(message + value));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
