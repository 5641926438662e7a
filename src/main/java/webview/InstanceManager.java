package webview;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Pairs native objects with the identifiers the Dart side knows them by; the host gives them
 * identifiers from 65536 up.
 */
public final class InstanceManager {
    private final IdentityHashMap<Object, Long> identifiers = new IdentityHashMap<>();
    private final Map<Long, Object> instances = new HashMap<>();
    private long nextIdentifier = 65536;

    public synchronized boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    /** The instance's identifier, adding it as a host-created instance when it has none yet. */
    public synchronized long getIdentifierForStrongReference(Object instance) {
        Long identifier = identifiers.get(instance);
        if (identifier != null) {
            return identifier;
        }
        long created = nextIdentifier++;
        identifiers.put(instance, created);
        instances.put(created, instance);
        return created;
    }

    public synchronized Object getInstance(long identifier) {
        return instances.get(identifier);
    }
}
