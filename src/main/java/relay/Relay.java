package relay;

import android.graphics.Typeface;
import android.util.Log;

import channel.MethodCall;
import channel.MethodResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes what it receives on to its delegate. The delegate decides the role:
 * <ul>
 * <li>a func.Action: invoke() runs it (audio routing ready callback);</li>
 * <li>a callbacks.SwitchCallback: onEvent(event) hands the event to it;</li>
 * <li>a WeakReference to a text helper: onTypefaceRetrieved applies the font through
 * TaskRunnable2 kind 21 (only while the helper lives);</li>
 * <li>the platform-views PlatformHelper (kind 8): the Relay is that channel's method handler and
 * keeps the platform views created through it.</li>
 * </ul>
 */
public final class Relay implements channel.MethodHandler, func.Action {

    public Object delegate;
    /** Platform views by id (view type and layout direction), platform-views role only. */
    private final Map<Integer, Object[]> views = new HashMap<>();
    /** The last font outcome, font role only. */
    public volatile Typeface lastTypeface;
    public volatile int failureReason;

    public Relay(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void invoke() {
        Object target = delegate;
        if (target instanceof func.Action) {
            ((func.Action) target).invoke();
        }
    }

    public void onEvent(Object event) {
        Object target = delegate;
        if (target instanceof callbacks.SwitchCallback) {
            ((callbacks.SwitchCallback) target).onEvent(event);
        } else if (target instanceof func.Action) {
            ((func.Action) target).invoke();
        }
    }

    public void onTypefaceRetrieved(Typeface typeface) {
        lastTypeface = typeface;
        failureReason = 0;
        Object target = delegate;
        if (target instanceof WeakReference) {
            new app.identifier.TaskRunnable2(typeface, target, 21, false).run();
        } else if (target instanceof func.Action) {
            ((func.Action) target).invoke();
        }
    }

    public void onTypefaceRequestFailed(int reason) {
        failureReason = reason;
        Log.w("FontRequest", "Font request failed, reason " + reason);
    }

    /** The platform-views channel ("flutter/platform_views_2"). */
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Object args = call.arguments;
        switch (call.method) {
            case "create": {
                Map map = (Map) args;
                int id = ((Number) map.get("id")).intValue();
                String viewType = (String) map.get("viewType");
                Object direction = map.get("direction");
                synchronized (views) {
                    if (views.containsKey(id)) {
                        result.error("error", "Trying to create an already created platform view, view id: " + id, null);
                        return;
                    }
                    views.put(id, new Object[] {viewType, direction});
                }
                result.success(null);
                return;
            }
            case "dispose": {
                int id = ((Number) args).intValue();
                synchronized (views) {
                    if (views.remove(id) == null) {
                        result.error("error", "Trying to dispose a platform view with unknown id: " + id, null);
                        return;
                    }
                }
                result.success(null);
                return;
            }
            case "setDirection": {
                Map map = (Map) args;
                int id = ((Number) map.get("id")).intValue();
                synchronized (views) {
                    Object[] view = views.get(id);
                    if (view == null) {
                        result.error("error", "Setting direction to an unknown view with id: " + id, null);
                        return;
                    }
                    view[1] = map.get("direction");
                }
                result.success(null);
                return;
            }
            case "clearFocus": {
                int id = ((Number) args).intValue();
                synchronized (views) {
                    if (!views.containsKey(id)) {
                        result.error("error", "Clearing focus on an unknown view with id: " + id, null);
                        return;
                    }
                }
                result.success(null);
                return;
            }
            case "touch": {
                java.util.List list = (java.util.List) args;
                int id = ((Number) list.get(0)).intValue();
                synchronized (views) {
                    if (!views.containsKey(id)) {
                        result.error("error", "Sending touch to an unknown view with id: " + id, null);
                        return;
                    }
                }
                result.success(null);
                return;
            }
            case "isSurfaceControlEnabled":
                result.success(Boolean.FALSE);
                return;
            default:
                result.notImplemented();
        }
    }

    /** The view type of a created platform view, or null. */
    public String viewType(int id) {
        synchronized (views) {
            Object[] view = views.get(id);
            return view == null ? null : (String) view[0];
        }
    }
}
