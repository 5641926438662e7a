/*
 * Answers stylus-handwriting calls that arrive on a named method channel, using the view and the
 * input method manager held by the current handler. While handler is null, every call is answered
 * as not implemented. Each call reads handler again, so setting the field takes effect on the next
 * call.
 */
package app.text;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import app.bridge2.PluginHandler;
import channel.CallChannel;
import channel.JsonCallCodec;
import messaging.Messenger;

/**
 * The stylus handwriting (Scribe) method channel on the host messenger. Its handler, a PluginHandler
 * made with a view and an InputMethodManager, supplies the view (payload) and the manager (target).
 */
public final class HandwritingChannel {
    public static final String CHANNEL = "flutter/scribe";

    public final CallChannel channel;
    public PluginHandler handler;

    public HandwritingChannel(Messenger messenger) {
        channel = new CallChannel(messenger, CHANNEL, JsonCallCodec.INSTANCE, null);
        channel.setHandler((call, result) -> {
            // Reading the field once means the null check and both casts use the same handler,
            // even if the field is reassigned meanwhile.
            PluginHandler h = handler;
            if (h == null) {
                result.notImplemented();
                return;
            }
            InputMethodManager imm = (InputMethodManager) h.target;
            View view = (View) h.payload;
            // A null method name becomes the empty string, which matches no case and falls to
            // notImplemented instead of making the switch throw.
            switch (call.method == null ? "" : call.method) {
                case "Scribe.isFeatureAvailable":
                    // Below API 34 the && skips the manager call and answers false, where the next
                    // case reports an error instead.
                    result.success(Build.VERSION.SDK_INT >= 34 && imm.isStylusHandwritingAvailable());
                    return;
                case "Scribe.isStylusHandwritingAvailable":
                    if (Build.VERSION.SDK_INT < 34) {
                        result.error("error", "Requires API level 34 or higher.", null);
                        return;
                    }
                    result.success(imm.isStylusHandwritingAvailable());
                    return;
                case "Scribe.startStylusHandwriting":
                    // Starting handwriting needs only API 33, one level below the availability
                    // query; success carries no value.
                    if (Build.VERSION.SDK_INT < 33) {
                        result.error("error", "Requires API level 33 or higher.", null);
                        return;
                    }
                    imm.startStylusHandwriting(view);
                    result.success(null);
                    return;
                default:
                    result.notImplemented();
            }
        });
    }
}
