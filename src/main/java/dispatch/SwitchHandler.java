package dispatch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.platform.PlatformHelper;
import channel.MethodCall;
import channel.MethodResult;

import java.util.HashMap;
import java.util.Locale;

/**
 * Method handler whose kind picks the channel it serves:
 * <ul>
 * <li>3: "flutter/processtext" over the owner's PackageManager (owner.primary):
 * ProcessText.queryTextActions answers {activity name: label} of the text-processing activities;</li>
 * <li>4: "flutter/localization": Localization.getStringResource {key, locale?} answers the
 * platform string resource named key (in that locale when given), or null when there is none;</li>
 * <li>7: the delegate of the owner's event relay (owner kind 19); it serves no channel;</li>
 * <li>8: "flutter/textinput": TextInput methods are accepted; the app keeps no text input state.</li>
 * </ul>
 * Other methods are answered notImplemented.
 */
public final class SwitchHandler implements channel.MethodHandler {

    private final int kind;
    public final PlatformHelper owner;

    public SwitchHandler(int kind, PlatformHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        String method = call.method;
        if (kind == 3 && method.equals("ProcessText.queryTextActions")) {
            PackageManager packageManager = (PackageManager) owner.primary;
            HashMap<String, String> actions = new HashMap<>();
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0)) {
                actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
            }
            result.success(actions);
            return;
        }
        if (kind == 4 && method.equals("Localization.getStringResource")) {
            String key = call.argument("key");
            String locale = call.argument("locale");
            Resources resources = Resources.getSystem();
            if (locale != null) {
                Configuration config = new Configuration(resources.getConfiguration());
                config.setLocale(Locale.forLanguageTag(locale));
                resources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), config);
            }
            int id = key == null ? 0 : resources.getIdentifier(key, "string", "android");
            result.success(id == 0 ? null : resources.getString(id));
            return;
        }
        if (kind == 8 && method.startsWith("TextInput.")) {
            result.success(null);
            return;
        }
        result.notImplemented();
    }
}
