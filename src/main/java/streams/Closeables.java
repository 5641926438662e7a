package streams;

import java.io.Closeable;

public final class Closeables {

    private Closeables() {
    }

    /**
     * Closes the resource after a failure: an exception from close is added to the failure as a
     * suppressed exception, so the original failure stays the one thrown. With no failure, close
     * errors propagate.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws java.io.IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
