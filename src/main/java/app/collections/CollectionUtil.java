package app.collections;

import java.util.Collection;

/** Collection size helpers. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The size of a collection, or 10 for any other iterable (a starting capacity). */
    public static int sizeOf(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
