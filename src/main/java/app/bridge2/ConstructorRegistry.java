package app.bridge2;

import app.keys.KeyHandle;
import app.platform.PlatformHelper;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An immutable primitive registry: constructors by (key class, primitive class) and the primitive
 * wrappers (entries) by the primitive class they produce. PlatformHelper(ConstructorRegistry) is
 * its builder; new ConstructorRegistry(builder) builds from it.
 */
public class ConstructorRegistry {
    public final Map<ConstructorKey, ConstructorEntry> constructors;
    public final Map<Class<?>, PrimitiveWrapper> entries;

    public ConstructorRegistry() {
        this(new HashMap<>(), new HashMap<>());
    }

    public ConstructorRegistry(PlatformHelper builder) {
        this((Map<ConstructorKey, ConstructorEntry>) builder.primary, (Map<Class<?>, PrimitiveWrapper>) builder.secondary);
    }

    public ConstructorRegistry(Map<ConstructorKey, ConstructorEntry> constructors, Map<Class<?>, PrimitiveWrapper> entries) {
        this.constructors = Collections.unmodifiableMap(new HashMap<>(constructors));
        this.entries = Collections.unmodifiableMap(new HashMap<>(entries));
    }

    /** Builds the primitive of the given class for the key through its registered constructor. */
    public Object construct(KeyHandle key, Class<?> primitiveClass) throws GeneralSecurityException {
        ConstructorKey index = new ConstructorKey(key.getClass(), primitiveClass);
        ConstructorEntry entry = constructors.get(index);
        if (entry == null) {
            throw new GeneralSecurityException("No PrimitiveConstructor for " + index + " available");
        }
        return entry.construct(key);
    }
}
