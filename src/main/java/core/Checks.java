package core;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    /** Refuses an argument: throws IllegalArgumentException with the message. */
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
