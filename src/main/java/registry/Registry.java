package registry;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values registered at run time (TaskRunnable kind 3). All registries share one lock; a later
 * entry with the same name replaces the earlier one.
 */
public final class Registry {
    public static final Object lock = new Object();

    public final Map<String, RegistryEntry> entries = new LinkedHashMap<>();

    /** Call with lock held. */
    public static void register(Registry registry, RegistryEntry entry) {
        registry.entries.put(entry.name, entry);
    }
}
