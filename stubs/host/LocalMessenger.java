// Stand-in for the Flutter engine's messenger, in process: one end for the platform and a peer end for the Dart
// side. A message sent on one end goes to the handler the other end registered under that channel name; with no
// such handler the reply is null.
package host;

import channel.BinaryHandler;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import messaging.Messenger;
import replies.ReplySink;

public final class LocalMessenger implements Messenger {
    private final Map<String, BinaryHandler> handlers = new HashMap<>();
    public final LocalMessenger peer;

    public LocalMessenger() {
        this.peer = new LocalMessenger(this);
    }

    private LocalMessenger(LocalMessenger peer) {
        this.peer = peer;
    }

    @Override
    public void send(String channel, ByteBuffer message, ReplySink reply) {
        BinaryHandler handler;
        synchronized (peer.handlers) {
            handler = peer.handlers.get(channel);
        }
        ReplySink sink = reply == null ? bytes -> { } : reply;
        if (handler == null) {
            sink.send(null);
            return;
        }
        if (message != null) {
            message.rewind();
        }
        handler.onMessage(message, bytes -> sink.send(bytes == null ? null : bytes.rewind()));
    }

    @Override
    public void setMessageHandler(String channel, BinaryHandler handler) {
        synchronized (handlers) {
            handlers.put(channel, handler);
        }
    }
}
