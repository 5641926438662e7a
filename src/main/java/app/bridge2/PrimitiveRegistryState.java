package app.bridge2;

import app.platform.PlatformHelper;

import java.util.Map;

/** The primitive registry as held by PrimitiveRegistry.global; wrappers is its wrapper map. */
public final class PrimitiveRegistryState extends ConstructorRegistry {
    public final Map<Class<?>, PrimitiveWrapper> wrappers;

    public PrimitiveRegistryState() {
        super();
        this.wrappers = entries;
    }

    public PrimitiveRegistryState(PlatformHelper builder) {
        super(builder);
        this.wrappers = entries;
    }
}
