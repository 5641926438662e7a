// Stand-in for Flutter's basic message channel: sends values through its codec on the messenger, and hands incoming
// ones to a message handler.
package channel;

import app.platform.PlatformHelper;
import messaging.Messenger;

public final class MessageChannel {
    public final Messenger messenger;
    public final String name;
    public final MessageCodec codec;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Reply reply) {
        messenger.send(name, codec.encode(message), bytes -> reply.reply(codec.decode(bytes)));
    }

    public void setMessageHandler(MessageHandler handler) {
        messenger.setMessageHandler(name, new PlatformHelper(this, handler));
    }
}
