package callbacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.platform.PlatformHelper;
import channel.MethodCall;
import channel.MethodResult;

import java.util.HashMap;

/**
 * Callback whose kind picks its role: 3 is the "flutter/processtext" method handler over the
 * owner's PackageManager (owner.primary): ProcessText.queryTextActions answers {activity name:
 * label} of the text-processing activities. 7 is the delegate of the owner's event relay (owner
 * kind 19).
 */
public final class SwitchCallback implements channel.MethodHandler {

    private final int kind;
    public final PlatformHelper owner;

    public SwitchCallback(int kind, PlatformHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (kind != 3 || !call.method.equals("ProcessText.queryTextActions")) {
            result.notImplemented();
            return;
        }
        PackageManager packageManager = (PackageManager) owner.primary;
        HashMap<String, String> actions = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0)) {
            actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        result.success(actions);
    }
}
