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

    public final AtomicReference<SerializationRegistryState> stateRef =
            new AtomicReference<>(new SerializationRegistryState(new HashMap<>(), new HashMap<>()));

    /** Registering the same parser again does nothing; a different one for the type URL is refused. */
    public synchronized void registerParser(String typeUrl, KeyParser parser) throws GeneralSecurityException {
        SerializationRegistryState state = stateRef.get();
        ParserIndex index = new ParserIndex(SerializedKey.class, typeUrl);
        KeyParser existing = state.parsers.get(index);
        if (existing != null) {
            if (existing.equals(parser)) {
                return;
            }
            throw new GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: " + index);
        }
        HashMap<ParserIndex, KeyParser> parsers = new HashMap<>(state.parsers);
        parsers.put(index, parser);
        stateRef.set(new SerializationRegistryState(parsers, state.serializers));
    }

    /** Registering the same serializer again does nothing; a different one for the class is refused. */
    public synchronized void registerSerializer(Class<? extends KeyHandle> keyClass, KeySerializer serializer)
            throws GeneralSecurityException {
        SerializationRegistryState state = stateRef.get();
        KeySerializer existing = state.serializers.get(keyClass);
        if (existing != null) {
            if (existing.equals(serializer)) {
                return;
            }
            throw new GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: " + keyClass);
        }
        HashMap<Class<?>, KeySerializer> serializers = new HashMap<>(state.serializers);
        serializers.put(keyClass, serializer);
        stateRef.set(new SerializationRegistryState(state.parsers, serializers));
    }

    public KeyHandle parseKey(SerializedKey serialized) throws GeneralSecurityException {
        ParserIndex index = new ParserIndex(SerializedKey.class, serialized.objectId);
        KeyParser parser = stateRef.get().parsers.get(index);
        if (parser == null) {
            throw new GeneralSecurityException("No Key Parser for requested key type " + index + " available");
        }
        return parser.parse(serialized);
    }

    public SerializedKey serializeKey(KeyHandle key) throws GeneralSecurityException {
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
