package app.encoding;

import java.io.IOException;
import java.util.Map;

/**
 * How values are written as JSON: object encoders by exact type (they add named fields), value
 * encoders by exact type (they give a plain value to write instead), a fallback object encoder for
 * other types (null: such types cannot be encoded), and whether null fields are left out.
 */
public final class EncoderSettings {
    /** Writes the fields of one value through JsonEventWriter.add. */
    public interface ObjectEncoder {
        void encode(Object value, JsonEventWriter writer) throws IOException;
    }

    /** Gives the plain value (string, number, boolean, list, map ...) to write in place of value. */
    public interface ValueEncoder {
        Object toValue(Object value);
    }

    public final Map<Class<?>, ObjectEncoder> objectEncoders;
    public final Map<Class<?>, ValueEncoder> valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public EncoderSettings(Map<Class<?>, ObjectEncoder> objectEncoders, Map<Class<?>, ValueEncoder> valueEncoders,
                           ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
