package app.collect;

/** Growth rule for a list's backing array. */
public final class ListCapacity {
    private ListCapacity() {
    }

    /**
     * The capacity for holding minCapacity elements: oldCapacity when that is already enough,
     * otherwise about 1.5 times the old one (at least the next power of two covering minCapacity).
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new AssertionError("cannot store more than MAX_VALUE elements");
        }
        if (oldCapacity >= minCapacity) {
            return oldCapacity;
        }
        int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (newCapacity < minCapacity) {
            newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        if (newCapacity < 0) {
            newCapacity = Integer.MAX_VALUE;
        }
        return newCapacity;
    }
}
