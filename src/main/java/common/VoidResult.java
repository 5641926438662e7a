package common;

/**
 * The one "no value" result: what a function that returns nothing returns.
 */
public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}
