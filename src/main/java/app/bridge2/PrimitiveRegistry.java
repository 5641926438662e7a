package app.bridge2;

import app.platform.PlatformHelper;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The global, replace-on-write primitive registry (constructors and wrappers). */
public final class PrimitiveRegistry {
    public static final PrimitiveRegistry global = new PrimitiveRegistry();

    public final AtomicReference<PrimitiveRegistryState> stateRef = new AtomicReference<>(new PrimitiveRegistryState());

    /** Equal entry again: nothing; a different entry for the same key and primitive: refused. */
    public synchronized void registerConstructor(ConstructorEntry entry) throws GeneralSecurityException {
        PlatformHelper builder = new PlatformHelper(stateRef.get());
        builder.registerConstructor(entry);
        stateRef.set(new PrimitiveRegistryState(builder));
    }

    /** Same wrapper again: nothing; a different wrapper for the same primitive class: refused. */
    public synchronized void registerWrapper(PrimitiveWrapper wrapper) throws GeneralSecurityException {
        if (wrapper == null) {
            throw new NullPointerException("wrapper must be non-null");
        }
        PrimitiveRegistryState state = stateRef.get();
        Class<?> primitiveClass = wrapper.getPrimitiveClass();
        PrimitiveWrapper existing = state.wrappers.get(primitiveClass);
        if (existing != null) {
            if (existing.equals(wrapper) && wrapper.equals(existing)) {
                return;
            }
            throw new GeneralSecurityException("Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + primitiveClass);
        }
        HashMap<Class<?>, PrimitiveWrapper> wrappers = new HashMap<>(state.wrappers);
        wrappers.put(primitiveClass, wrapper);
        stateRef.set(new PrimitiveRegistryState(state.constructors, wrappers));
    }
}
