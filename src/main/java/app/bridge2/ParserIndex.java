/*
 * Map key that names a registered parser by its serialization class and object id, compared by
 * value.
 */
package app.bridge2;

import java.util.Objects;

/** Key of a registered parser: the serialization class and the object id (type URL) it reads. */
public final class ParserIndex {
    public final Class<?> serializationClass;
    public final Object objectId;

    public ParserIndex(Class<?> serializationClass, Object objectId) {
        this.serializationClass = serializationClass;
        this.objectId = objectId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParserIndex)) {
            return false;
        }
        ParserIndex other = (ParserIndex) o;
        // objectId may be null, and Objects.equals treats two nulls as equal. serializationClass
        // must be non-null.
        return serializationClass.equals(other.serializationClass) && Objects.equals(objectId, other.objectId);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same two fields, which keeps hashCode consistent with equals,
        // including when objectId is null.
        return Objects.hash(serializationClass, objectId);
    }

    @Override
    public String toString() {
        return serializationClass.getSimpleName() + ", object identifier: " + objectId;
    }
}
