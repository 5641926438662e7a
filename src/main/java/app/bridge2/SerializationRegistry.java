/*
 * Converts between serialized keys and parsed KeyHandle objects, using handlers from the state
 * held in stateRef. parseKey looks up a parser by the serialized key's objectId. serializeKey
 * looks up a serializer by the key's runtime class; if none is found, a LegacyKey returns the
 * serialization it holds, and any other key throws.
 */
package app.bridge2;

import app.keys.KeyHandle;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Turns serialized keys into parsed keys and back. Parsers are registered per type URL, serializers
 * per key class; a LegacyKey serializes to the serialization it holds.
 */
public final class SerializationRegistry {
    public interface KeyParser {
        KeyHandle parse(SerializedKey serialized) throws GeneralSecurityException;
    }

    public interface KeySerializer {
        SerializedKey serialize(KeyHandle key) throws GeneralSecurityException;
    }

    public static final SerializationRegistry global = new SerializationRegistry();

    /**
     * Each lookup reads one state through get(), whose maps are unmodifiable copies, so it never
     * sees a partly changed table. The initial state has no parsers or serializers.
     */
    public final AtomicReference<SerializationRegistryState> stateRef =
            new AtomicReference<>(new SerializationRegistryState(new HashMap<>(), new HashMap<>()));

    public KeyHandle parseKey(SerializedKey serialized) throws GeneralSecurityException {
        ParserIndex index = new ParserIndex(SerializedKey.class, serialized.objectId);
        KeyParser parser = stateRef.get().parsers.get(index);
        if (parser == null) {
            throw new GeneralSecurityException("No Key Parser for requested key type " + index + " available");
        }
        return parser.parse(serialized);
    }

    public SerializedKey serializeKey(KeyHandle key) throws GeneralSecurityException {
        // The lookup matches the exact class only, so a subclass of a registered key class finds
        // no serializer here.
        KeySerializer serializer = stateRef.get().serializers.get(key.getClass());
        if (serializer != null) {
            return serializer.serialize(key);
        }
        if (key instanceof LegacyKey) {
            return ((LegacyKey) key).serialization;
        }
        throw new GeneralSecurityException("No Key serializer for " + key.getClass() + " available");
    }
}
