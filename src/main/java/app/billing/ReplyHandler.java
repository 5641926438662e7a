package app.billing;

import channel.CallError;
import channel.Reply;

import java.util.List;

/**
 * Decodes the pigeon reply envelope of a Dart-bound billing call (kind 2: a void-returning call): a
 * list of one item is success, a list of three is [code, message, details] of an error, anything
 * else means the channel had no listener.
 */
public final class ReplyHandler implements Reply {
    public final BillingAdapter adapter;
    public final String channelName;
    public ReplyHandler(BillingAdapter adapter, String channelName, int kind) {
        this.adapter = adapter;
        this.channelName = channelName;
    }

    @Override
    public void reply(Object reply) {
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            if (list.size() > 1) {
                adapter.onResult(new CallError((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null));
            } else {
                adapter.onResult(null);
            }
        } else {
            adapter.onResult(new CallError("channel-error",
                    "Unable to establish connection on channel: '" + channelName + "'.", ""));
        }
    }
}
