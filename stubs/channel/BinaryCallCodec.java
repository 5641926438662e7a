// Stand-in for Flutter's standard method codec: a call is its method name and arguments in StandardCodec's form;
// an envelope is a 0 byte and the result, or a 1 byte and the error's code, message and details.
package channel;

import java.nio.ByteBuffer;

public final class BinaryCallCodec implements CallCodec {
    public static final BinaryCallCodec INSTANCE = new BinaryCallCodec();
    private final StandardCodec values = StandardCodec.INSTANCE;

    @Override
    public ByteBuffer encodeCall(MethodCall call) {
        StandardCodec.ExposedStream out = new StandardCodec.ExposedStream();
        values.writeValue(out, call.method);
        values.writeValue(out, call.arguments);
        return out.toBuffer();
    }

    @Override
    public MethodCall decodeCall(ByteBuffer message) {
        Object method = values.readValue(message);
        Object arguments = values.readValue(message);
        if (!(method instanceof String) || message.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new MethodCall((String) method, arguments);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        StandardCodec.ExposedStream out = new StandardCodec.ExposedStream();
        out.write(0);
        values.writeValue(out, result);
        return out.toBuffer();
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        StandardCodec.ExposedStream out = new StandardCodec.ExposedStream();
        out.write(1);
        values.writeValue(out, code);
        values.writeValue(out, message);
        values.writeValue(out, details);
        return out.toBuffer();
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        // Flutter's codec rejects a flag other than 0 or 1, trailing bytes and a non-string code
        // as a corrupt envelope; here any nonzero flag is an error, and none of these are checked.
        byte flag = envelope.get();
        if (flag == 0) {
            return values.readValue(envelope);
        }
        Object code = values.readValue(envelope);
        Object message = values.readValue(envelope);
        Object details = values.readValue(envelope);
        throw new CallError((String) code, (String) message, details);
    }
}
