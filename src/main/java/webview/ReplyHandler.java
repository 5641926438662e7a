package webview;

import app.billing.BillingApi;

import channel.CallError;
import channel.Reply;

import java.util.List;

/**
 * Decodes the pigeon reply of a Dart-bound WebViewClient callback and reports the outcome to its
 * BillingApi: null for success, a CallError for an error answer or a channel without a listener.
 * Kind 21 is onReceivedLoginRequest, kind 28 onReceivedHttpAuthRequest.
 */
public final class ReplyHandler implements Reply {
    public final int kind;
    public final BillingApi callback;

    public ReplyHandler(int kind, BillingApi callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void reply(Object reply) {
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            if (list.size() > 1) {
                callback.report(new CallError((String) list.get(0), (String) list.get(1), list.size() > 2 ? list.get(2) : null));
            } else {
                callback.report(null);
            }
            return;
        }
        String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient."
                + (kind == 21 ? "onReceivedLoginRequest" : "onReceivedHttpAuthRequest");
        callback.report(new CallError("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", ""));
    }
}
