package app.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List building helpers. */
public final class Lists {
    private Lists() {
    }

    /** A new mutable list holding the given items in order. */
    public static List<Object> of(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
