package app.bridge2;

import app.keys.KeyHandle;

import java.security.GeneralSecurityException;

/** A primitive constructor: builds a primitive of primitiveType from a key of keyType. */
public final class ConstructorEntry {
    public interface Factory {
        Object construct(KeyHandle key) throws GeneralSecurityException;
    }

    public final Class<?> keyType;
    public final Class<?> primitiveType;
    public final Factory factory;

    public ConstructorEntry(Class<?> keyType, Class<?> primitiveType, Factory factory) {
        this.keyType = keyType;
        this.primitiveType = primitiveType;
        this.factory = factory;
    }

    public Object construct(KeyHandle key) throws GeneralSecurityException {
        if (!keyType.isInstance(key)) {
            throw new GeneralSecurityException("Key of type " + key.getClass() + " given to a constructor for " + keyType);
        }
        return factory.construct(key);
    }

    /** Equal when it builds the same primitive from the same key type with the same factory. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConstructorEntry)) {
            return false;
        }
        ConstructorEntry other = (ConstructorEntry) o;
        return keyType.equals(other.keyType) && primitiveType.equals(other.primitiveType) && factory.equals(other.factory);
    }
}
