/*
 * Holds the parser and serializer tables that SerializationRegistry reads. The constructor copies
 * each given map into an unmodifiable HashMap, so later changes to the caller's maps do not show
 * here.
 */
package app.bridge2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An immutable snapshot of the registered key parsers and serializers. */
public final class SerializationRegistryState {
    public final Map<ParserIndex, SerializationRegistry.KeyParser> parsers;
    public final Map<Class<?>, SerializationRegistry.KeySerializer> serializers;

    public SerializationRegistryState(Map<ParserIndex, SerializationRegistry.KeyParser> parsers,
            Map<Class<?>, SerializationRegistry.KeySerializer> serializers) {
        this.parsers = Collections.unmodifiableMap(new HashMap<>(parsers));
        this.serializers = Collections.unmodifiableMap(new HashMap<>(serializers));
    }
}
