package relay;

import android.util.Log;

import channel.MethodCall;
import channel.MethodResult;

import java.lang.ref.WeakReference;

/**
 * Passes what it receives on to its delegate. The delegate decides the role:
 * <ul>
 * <li>a func.Action: invoke() runs it (audio routing ready callback);</li>
 * <li>a WeakReference to a text helper: onTypefaceRetrieved applies the font through
 * TaskRunnable2 kind 21 (only while the helper lives);</li>
 * <li>the platform-views PlatformHelper (kind 8): the Relay is that channel's method handler.</li>
 * </ul>
 */
public final class Relay implements channel.MethodHandler, func.Action {

    public Object delegate;
    /** The reason of the last failed font request, font role only. */
    public volatile int failureReason;

    public Relay(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void invoke() {
        ((func.Action) delegate).invoke();
    }

    public void onTypefaceRetrieved(android.graphics.Typeface typeface) {
        new app.identifier.TaskRunnable2(typeface, (WeakReference) delegate, 21, false).run();
    }

    public void onTypefaceRequestFailed(int reason) {
        failureReason = reason;
        Log.w("FontRequest", "Font request failed, reason " + reason);
    }

    /**
     * The platform-views channel ("flutter/platform_views_2"). The app registers no platform view
     * factory, so a view of any type cannot be created.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "create":
                result.error("error", "Trying to create a platform view of unregistered type: " + call.argument("viewType"), null);
                return;
            case "isSurfaceControlEnabled":
                result.success(Boolean.FALSE);
                return;
            default:
                result.notImplemented();
        }
    }
}
