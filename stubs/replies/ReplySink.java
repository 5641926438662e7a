// Stand-in for the Flutter engine's binary reply: carries the encoded answer back to the sender.
package replies;

import java.nio.ByteBuffer;

public interface ReplySink {
    void send(ByteBuffer reply);
}
