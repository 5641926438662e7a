package app.errors;

/** An internal keyset inconsistency that should never happen: the checked cause, unchecked. */
public final class KeysetBugException extends RuntimeException {
    public KeysetBugException(Throwable cause) {
        super("Internal Tink error, this should not happen: " + cause.getMessage(), cause);
    }
}
