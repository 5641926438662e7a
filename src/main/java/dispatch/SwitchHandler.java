package dispatch;

import android.content.res.Configuration;
import android.content.res.Resources;

import app.platform.PlatformHelper;
import channel.MethodCall;
import channel.MethodResult;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method handler whose kind picks the channel it serves:
 * <ul>
 * <li>4: "flutter/localization": Localization.getStringResource {key, locale?} answers the
 * platform string resource named key (in that locale when given), or null when there is none;</li>
 * <li>8: "flutter/textinput": keeps the text input client, the editing state and keyboard
 * visibility; other TextInput methods are accepted.</li>
 * </ul>
 * Other methods are answered notImplemented.
 */
public final class SwitchHandler implements channel.MethodHandler {

    private final int kind;
    public final PlatformHelper owner;

    // Text input state (kind 8).
    public int clientId = -1;
    public HashMap editingState;
    public boolean keyboardVisible;

    public SwitchHandler(int kind, PlatformHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public synchronized void onMethodCall(MethodCall call, MethodResult result) {
        String method = call.method;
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
        if (kind != 8 || !method.startsWith("TextInput.")) {
            result.notImplemented();
            return;
        }
        switch (method) {
            case "TextInput.show":
            case "TextInput.hide":
                keyboardVisible = method.endsWith("show");
                break;
            case "TextInput.setClient":
                clientId = ((Number) ((List) call.arguments).get(0)).intValue();
                break;
            case "TextInput.clearClient":
                clientId = -1;
                editingState = null;
                break;
            case "TextInput.setEditingState": {
                Map map = (Map) call.arguments;
                editingState = PlatformHelper.buildEditingState(intOf(map.get("selectionBase")), intOf(map.get("selectionExtent")),
                        intOf(map.get("composingBase")), intOf(map.get("composingExtent")), (String) map.get("text"));
                break;
            }
        }
        result.success(null);
    }

    private static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
