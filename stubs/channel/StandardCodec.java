// Stand-in for Flutter's standard message codec: a plain tagged binary form of null, booleans, numbers, strings,
// byte arrays, lists and maps (not Flutter's wire format).
package channel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandardCodec implements MessageCodec {
    public static final StandardCodec INSTANCE = new StandardCodec();

    /**
     * Flutter's StandardMessageCodec uses other tag numbers and also has tags for BigInteger and
     * for typed int, long, float and double arrays; such values throw IllegalArgumentException
     * here.
     */
    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 5, STRING = 6, BYTES = 7,
            LIST = 8, MAP = 9;

    @Override
    public ByteBuffer encode(Object message) {
        if (message == null) {
            return null;
        }
        ExposedStream out = new ExposedStream();
        writeValue(out, message);
        return out.toBuffer();
    }

    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Flutter's codec reads in native byte order and pads doubles and arrays to alignment,
        // whereas this stub is big-endian with no padding, so its bytes do not match Flutter's.
        message.order(java.nio.ByteOrder.BIG_ENDIAN);
        Object value = readValue(message);
        if (message.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        return value;
    }

    public void writeValue(ExposedStream out, Object value) {
        if (value == null) {
            out.write(NULL);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.write(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(DOUBLE);
            out.writeLong(Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof CharSequence) {
            out.write(STRING);
            writeBytes(out, value.toString().getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.write(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            out.write(LIST);
            out.writeInt(list.size());
            for (Object item : list) {
                writeValue(out, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.write(MAP);
            out.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
        }
    }

    public Object readValue(ByteBuffer in) {
        if (!in.hasRemaining()) {
            throw new IllegalArgumentException("Message corrupted");
        }
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return Boolean.TRUE;
            case FALSE:
                return Boolean.FALSE;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                return Double.longBitsToDouble(in.getLong());
            case STRING:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case BYTES:
                return readBytes(in);
            case LIST: {
                int size = in.getInt();
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(in));
                }
                return list;
            }
            case MAP: {
                int size = in.getInt();
                Map<Object, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < size; i++) {
                    map.put(readValue(in), readValue(in));
                }
                return map;
            }
            default:
                throw new IllegalArgumentException("Message corrupted");
        }
    }

    private static void writeBytes(ExposedStream out, byte[] bytes) {
        // Lengths and counts are always four bytes here, whereas Flutter writes a size under 254
        // in one byte and larger sizes after a 254 or 255 marker.
        out.writeInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] readBytes(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return bytes;
    }

    /** A byte stream that writes big-endian numbers and hands its bytes over as a direct buffer. */
    public static final class ExposedStream extends java.io.ByteArrayOutputStream {
        void writeInt(int value) {
            write(ByteBuffer.allocate(4).putInt(value).array(), 0, 4);
        }

        void writeLong(long value) {
            write(ByteBuffer.allocate(8).putLong(value).array(), 0, 8);
        }

        public ByteBuffer toBuffer() {
            ByteBuffer buffer = ByteBuffer.allocateDirect(count);
            buffer.put(buf, 0, count);
            buffer.flip();
            return buffer;
        }
    }
}
