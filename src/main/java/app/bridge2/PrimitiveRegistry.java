package app.bridge2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The global, replace-on-write primitive registry. A new state is built with
 * PlatformHelper(PrimitiveRegistryState) and new PrimitiveRegistryState(builder).
 */
public final class PrimitiveRegistry {
    public static final PrimitiveRegistry global = new PrimitiveRegistry();

    public final AtomicReference<PrimitiveRegistryState> stateRef = new AtomicReference<>(new PrimitiveRegistryState());
}
