package app.util;

/** Argument checks. */
public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
