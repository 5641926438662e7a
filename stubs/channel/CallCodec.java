// Stand-in for Flutter's method codec: encodes calls and their success or error envelopes.
package channel;

import java.nio.ByteBuffer;

public interface CallCodec {
    ByteBuffer encodeCall(MethodCall call);

    MethodCall decodeCall(ByteBuffer message);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);

    /** Returns the result of a success envelope; an error envelope is thrown as a CallError. */
    Object decodeEnvelope(ByteBuffer envelope);
}
