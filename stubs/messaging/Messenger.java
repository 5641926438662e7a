// Stand-in for the Flutter engine's binary messenger: delivers raw messages between the platform side and Dart by
// channel name.
package messaging;

import channel.BinaryHandler;
import java.nio.ByteBuffer;
import replies.ReplySink;

public interface Messenger {
    void send(String channel, ByteBuffer message, ReplySink reply);

    void setMessageHandler(String channel, BinaryHandler handler);
}
