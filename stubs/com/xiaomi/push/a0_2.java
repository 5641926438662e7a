// Stand-in for Xiaomi push SDK class a0_2: the SDK's shared throw helpers (the obfuscated build
// routes several libraries' "throw new ...(message)" statements through it).
package com.xiaomi.push;

import java.io.IOException;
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

    /** Throws IOException(message + value). */
    public static void c(Object value, String message) {
        throw sneaky(new IOException(message + value));
    }

    /** Throws IndexOutOfBoundsException(prefix + value). */
    public static void k(StringBuilder prefix, int value) {
        throw new IndexOutOfBoundsException(prefix.append(value).toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
