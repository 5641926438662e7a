package state;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An immutable map of state values. Two snapshots are equal when their values are.
 */
public final class Snapshot {

    public static final Snapshot EMPTY = new Snapshot(new HashMap());

    public final Map values;

    public Snapshot(Map values) {
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Snapshot && values.equals(((Snapshot) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
