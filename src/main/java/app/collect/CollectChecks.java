/*
 * Returns a size argument unchanged when it is zero or more; otherwise throws
 * IllegalArgumentException naming it.
 */
package app.collect;

/** Argument checks for collection sizes. */
public final class CollectChecks {
    private CollectChecks() {
    }

    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
