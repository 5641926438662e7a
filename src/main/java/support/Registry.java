package support;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Objects registered by name, kept in registration order.
 */
public final class Registry {

    private final Map<String, Object> entries = new LinkedHashMap<>();

    public synchronized void put(String name, Object value) {
        entries.put(name, value);
    }

    public synchronized Object get(String name) {
        return entries.get(name);
    }
}
