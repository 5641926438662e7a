package adapt;

import channel.MessageChannel;
import app.platform.PlatformHelper;
import replies.ReplySink;

/**
 * A pair of objects whose kind picks its role. Kind 13 is the reply of a basic message channel
 * (first: the PlatformHelper kind 14 wrapping the channel, second: the engine's reply sink): the
 * reply value is encoded with the channel's codec and sent back.
 */
public final class KindedPair implements channel.Reply {

    public final Object first;
    public final Object second;
    public final int kind;

    public KindedPair(Object first, Object second, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        switch (kind) {
            case 13: {
                MessageChannel channel = (MessageChannel) ((PlatformHelper) first).secondary;
                ((ReplySink) second).send(channel.codec.encode(reply));
                return;
            }
            default:
                throw new IllegalStateException("Unknown pair kind " + kind);
        }
    }
}
