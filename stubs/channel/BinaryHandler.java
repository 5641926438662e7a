// Stand-in for the Flutter engine's binary message handler registered on the messenger.
package channel;

import java.nio.ByteBuffer;
import replies.ReplySink;

public interface BinaryHandler {
    void onMessage(ByteBuffer message, ReplySink reply);
}
