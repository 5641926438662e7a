package app.encoding;

import app.coding.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Streams values as JSON text to writer. Strings, numbers, booleans, byte arrays (Base64), maps,
 * collections and arrays are written directly; other types go through the encoders of
 * EncoderSettings (value encoders first, then object encoders, then the fallback). A type with no
 * encoder is an EncodingException.
 */
public final class JsonEventWriter {
    public final Writer writer;
    private final Map<Class<?>, EncoderSettings.ObjectEncoder> objectEncoders;
    private final Map<Class<?>, EncoderSettings.ValueEncoder> valueEncoders;
    private final EncoderSettings.ObjectEncoder fallbackEncoder;
    private final boolean ignoreNullValues;
    // Element counts of the open objects and arrays, innermost first.
    private final ArrayDeque<int[]> open = new ArrayDeque<>();

    public JsonEventWriter(Writer writer, Map<Class<?>, EncoderSettings.ObjectEncoder> objectEncoders,
                           Map<Class<?>, EncoderSettings.ValueEncoder> valueEncoders,
                           EncoderSettings.ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = writer;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Writes one value (at the top level, or as the next element of the open array). */
    public JsonEventWriter write(Object value) throws IOException {
        separate();
        writeValue(value);
        return this;
    }

    /** Adds a named field to the object being encoded; a null value is skipped when ignoreNullValues. */
    public JsonEventWriter add(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) {
            return this;
        }
        separate();
        writer.write(JSONObject.quote(name));
        writer.write(':');
        writeValue(value);
        return this;
    }

    /** Ends the document: every object and array must be closed. */
    public void finish() throws IOException {
        if (!open.isEmpty()) {
            throw new EncodingException("Unclosed JSON value");
        }
        writer.flush();
    }

    private void separate() throws IOException {
        int[] count = open.peek();
        if (count != null && count[0]++ > 0) {
            writer.write(',');
        }
    }

    private void writeValue(Object value) throws IOException {
        if (value == null) {
            writer.write("null");
            return;
        }
        Class<?> type = value.getClass();
        EncoderSettings.ValueEncoder valueEncoder = valueEncoders == null ? null : valueEncoders.get(type);
        if (valueEncoder != null) {
            writeValue(valueEncoder.toValue(value));
            return;
        }
        EncoderSettings.ObjectEncoder objectEncoder = objectEncoders == null ? null : objectEncoders.get(type);
        if (objectEncoder != null) {
            writeObject(objectEncoder, value);
        } else if (value instanceof CharSequence || value instanceof Character || value instanceof Enum) {
            writer.write(JSONObject.quote(value.toString()));
        } else if (value instanceof Boolean) {
            writer.write(value.toString());
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new EncodingException("Cannot encode non-finite number " + value);
            }
            writer.write(value.toString());
        } else if (value instanceof byte[]) {
            writer.write(JSONObject.quote(Base64.getEncoder().encodeToString((byte[]) value)));
        } else if (value instanceof Map) {
            push('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            pop('}');
        } else if (value instanceof Collection) {
            push('[');
            for (Object item : (Collection<?>) value) {
                write(item);
            }
            pop(']');
        } else if (value instanceof Object[]) {
            push('[');
            for (Object item : (Object[]) value) {
                write(item);
            }
            pop(']');
        } else if (fallbackEncoder != null) {
            writeObject(fallbackEncoder, value);
        } else {
            throw new EncodingException("Couldn't find encoder for type " + type.getCanonicalName());
        }
    }

    private void writeObject(EncoderSettings.ObjectEncoder encoder, Object value) throws IOException {
        push('{');
        encoder.encode(value, this);
        pop('}');
    }

    private void push(char bracket) throws IOException {
        writer.write(bracket);
        open.push(new int[]{0});
    }

    private void pop(char bracket) throws IOException {
        open.pop();
        writer.write(bracket);
    }
}
