package callbacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.platform.PlatformHelper;
import channel.MethodCall;
import channel.MethodResult;

import java.util.HashMap;
import java.util.List;

/**
 * Callback whose kind picks its role:
 * <ul>
 * <li>3: "flutter/processtext" method handler over the owner's PackageManager (owner.primary):
 * ProcessText.queryTextActions answers {activity name: label} of the text-processing activities;
 * ProcessText.processTextAction needs an activity to start one for a result, which this handler
 * has not, so it answers an error;</li>
 * <li>7: the delegate of the owner's event relay (owner kind 19): each event goes to the owner's
 * events.EventSource (owner.primary).</li>
 * </ul>
 */
public final class SwitchCallback implements channel.MethodHandler {

    private final int kind;
    public final PlatformHelper owner;

    public SwitchCallback(int kind, PlatformHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onEvent(Object event) {
        if (kind != 7) {
            throw new IllegalStateException("Not an event callback: kind " + kind);
        }
        ((events.EventSource) owner.primary).dispatch(event);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (kind != 3) {
            result.notImplemented();
            return;
        }
        switch (call.method) {
            case "ProcessText.queryTextActions": {
                try {
                    PackageManager packageManager = (PackageManager) owner.primary;
                    Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                    List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
                    HashMap<String, String> actions = new HashMap<>();
                    for (ResolveInfo info : infos) {
                        if (info.activityInfo == null) {
                            continue;
                        }
                        CharSequence label = info.loadLabel(packageManager);
                        actions.put(info.activityInfo.name, label == null ? info.activityInfo.name : label.toString());
                    }
                    result.success(actions);
                } catch (RuntimeException e) {
                    result.error("error", e.getMessage(), null);
                }
                return;
            }
            case "ProcessText.processTextAction":
                result.error("error", "Plugin not bound to an Activity", null);
                return;
            default:
                result.notImplemented();
        }
    }
}
