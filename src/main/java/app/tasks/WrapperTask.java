package app.tasks;

import app.bridge2.PrimitiveRegistryState;
import app.bridge2.PrimitiveWrapper;
import app.keyset.KeysetEntry;

import java.security.GeneralSecurityException;

/**
 * kind 11: the primitive factory handed to a PrimitiveWrapper. first is the registry state, second
 * the wrapper; create builds the wrapper's input primitive for one keyset entry.
 */
public final class WrapperTask {
    public final Object first;
    public final Object second;

    public WrapperTask(int kind, Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object create(KeysetEntry entry) throws GeneralSecurityException {
        PrimitiveRegistryState registry = (PrimitiveRegistryState) first;
        PrimitiveWrapper wrapper = (PrimitiveWrapper) second;
        return registry.construct(entry.getKey(), wrapper.getInputPrimitiveClass());
    }
}
