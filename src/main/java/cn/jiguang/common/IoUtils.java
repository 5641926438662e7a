package cn.jiguang.common;

import java.io.Closeable;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the resource if there is one; a failure while closing is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
            // closing is best effort
        }
    }
}
