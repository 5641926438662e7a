package common;

/**
 * The one "no value" result (Kotlin's Unit): what a function that returns nothing returns.
 */
public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }

    @Override
    public String toString() {
        return "VoidResult";
    }
}
