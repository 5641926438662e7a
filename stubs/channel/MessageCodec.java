// Stand-in for Flutter's message codec: turns one value into bytes and back.
package channel;

import java.nio.ByteBuffer;

public interface MessageCodec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
