// Stand-in for Google Play Billing library internal map factory (play_billing RegularImmutableMap.create):
// builds a read-only map from alternating keys and values. The billing library keeps its broadcast action
// table this way; every entry built here is also kept in registered (action string -> m3_2).
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class c0_2 {
    /** All entries of the maps built so far. */
    public static final Map<Object, Object> registered = new ConcurrentHashMap<>();

    private c0_2() {
    }

    /**
     * The first size key/value pairs of alternatingKeysAndValues as a read-only map. Null keys or
     * values throw NullPointerException, a repeated key IllegalArgumentException.
     */
    public static Map<Object, Object> a(int size, Object[] alternatingKeysAndValues, Object builder) {
        if (alternatingKeysAndValues.length < 2 * size) {
            throw new IllegalArgumentException("Expected " + size + " entries");
        }
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            Object key = alternatingKeysAndValues[2 * i];
            Object value = alternatingKeysAndValues[2 * i + 1];
            if (key == null || value == null) {
                throw new NullPointerException("null key or value in entry " + i);
            }
            if (map.put(key, value) != null) {
                throw new IllegalArgumentException("Multiple entries with same key: " + key);
            }
        }
        registered.putAll(map);
        return Collections.unmodifiableMap(map);
    }
}
