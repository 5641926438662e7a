package app.errors;

/** Throws a checked exception where none can be declared, wrapped in a RuntimeException. */
public final class Unchecked {
    private Unchecked() {
    }

    public static void rethrow(Exception e) {
        if (e instanceof RuntimeException) {
            throw (RuntimeException) e;
        }
        throw new RuntimeException(e);
    }
}
