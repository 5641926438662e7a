package app.bridge2;

import app.tasks.WrapperTask;

import java.security.GeneralSecurityException;

/**
 * Combines the primitives of a keyset's keys into one primitive (of the class it is registered for). The factory
 * builds the getInputPrimitiveClass() primitive for a single entry.
 */
public interface PrimitiveWrapper {
    Object wrap(PluginHandler keyset, WrapperTask factory) throws GeneralSecurityException;

    Class<?> getInputPrimitiveClass();
}
