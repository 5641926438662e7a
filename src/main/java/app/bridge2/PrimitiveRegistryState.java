package app.bridge2;

import app.keys.KeyHandle;
import app.platform.PlatformHelper;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The primitive registry as held by PrimitiveRegistry.global (immutable): constructors by (key class,
 * primitive class) and the primitive wrappers by the primitive class they produce.
 * PlatformHelper(PrimitiveRegistryState) is its builder; new PrimitiveRegistryState(builder) builds from it.
 */
public final class PrimitiveRegistryState {
    public final Map<ConstructorKey, ConstructorEntry> constructors;
    public final Map<Class<?>, PrimitiveWrapper> wrappers;

    public PrimitiveRegistryState() {
        this.constructors = Collections.emptyMap();
        this.wrappers = Collections.emptyMap();
    }

    public PrimitiveRegistryState(PlatformHelper builder) {
        this.constructors = Collections.unmodifiableMap(new HashMap<>((Map<ConstructorKey, ConstructorEntry>) builder.primary));
        this.wrappers = Collections.unmodifiableMap(new HashMap<>((Map<Class<?>, PrimitiveWrapper>) builder.secondary));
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
