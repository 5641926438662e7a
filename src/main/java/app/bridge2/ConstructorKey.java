/*
 * Map key that pairs a key class with the primitive class built from it. Constructor lookups match
 * on both classes by value.
 */
package app.bridge2;

/** Index of a primitive constructor: the key class and the primitive class it builds. */
public final class ConstructorKey {
    public final Class<?> keyType;
    public final Class<?> primitiveType;

    public ConstructorKey(Class<?> keyType, Class<?> primitiveType) {
        this.keyType = keyType;
        this.primitiveType = primitiveType;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConstructorKey)) {
            return false;
        }
        ConstructorKey other = (ConstructorKey) o;
        // Both classes must match, so the same key class paired with a different primitive class
        // is a different key.
        return keyType.equals(other.keyType) && primitiveType.equals(other.primitiveType);
    }

    @Override
    public int hashCode() {
        // Combines both hashes in order with factor 31, which keeps hashCode consistent with
        // equals.
        return keyType.hashCode() * 31 + primitiveType.hashCode();
    }

    @Override
    public String toString() {
        return keyType.getSimpleName() + " with primitive type: " + primitiveType.getSimpleName();
    }
}
