// Stand-in for Flutter's basic message channel: sends values through its codec on the messenger, and hands incoming
// ones to a message handler.
package channel;

import app.platform.PlatformHelper;
import messaging.Messenger;

public final class MessageChannel {
    public final Messenger messenger;
    public final Object name;
    public final Object codec;

    public MessageChannel(Messenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message) {
        send(message, null);
    }

    public void send(Object message, Reply reply) {
        MessageCodec messageCodec = (MessageCodec) codec;
        messenger.send((String) name, messageCodec.encode(message),
                reply == null ? null : bytes -> reply.reply(messageCodec.decode(bytes)));
    }

    public void setMessageHandler(MessageHandler handler) {
        messenger.setMessageHandler((String) name, handler == null ? null : new PlatformHelper(this, handler));
    }
}
