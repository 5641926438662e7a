package dispatch;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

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
 * <li>8: "flutter/textinput": keeps the text input client, its configuration, the editing state,
 * keyboard visibility and the last size/style settings the framework sends.</li>
 * </ul>
 * Other methods are answered notImplemented.
 */
public final class SwitchHandler implements channel.MethodHandler {

    private final int kind;
    public final PlatformHelper owner;

    // Text input state (kind 8).
    public int clientId = -1;
    public Map clientConfiguration;
    public HashMap editingState;
    public boolean keyboardVisible;
    public final Map<String, Object> settings = new HashMap<>();

    public SwitchHandler(int kind, PlatformHelper owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        switch (kind) {
            case 4:
                onLocalizationCall(call, result);
                return;
            case 8:
                onTextInputCall(call, result);
                return;
            default:
                result.notImplemented();
        }
    }

    private void onLocalizationCall(MethodCall call, MethodResult result) {
        if (!"Localization.getStringResource".equals(call.method)) {
            result.notImplemented();
            return;
        }
        try {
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
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    private synchronized void onTextInputCall(MethodCall call, MethodResult result) {
        Object args = call.arguments;
        try {
            switch (call.method) {
                case "TextInput.show":
                    keyboardVisible = true;
                    break;
                case "TextInput.hide":
                    keyboardVisible = false;
                    break;
                case "TextInput.setClient": {
                    List list = (List) args;
                    clientId = ((Number) list.get(0)).intValue();
                    clientConfiguration = (Map) list.get(1);
                    break;
                }
                case "TextInput.setPlatformViewClient": {
                    Map map = (Map) args;
                    settings.put("platformViewId", map.get("platformViewId"));
                    break;
                }
                case "TextInput.setEditingState": {
                    Map map = (Map) args;
                    editingState = PlatformHelper.buildEditingState(
                            intOf(map.get("selectionBase")), intOf(map.get("selectionExtent")),
                            intOf(map.get("composingBase")), intOf(map.get("composingExtent")),
                            (String) map.get("text"));
                    break;
                }
                case "TextInput.clearClient":
                    clientId = -1;
                    clientConfiguration = null;
                    editingState = null;
                    break;
                case "TextInput.setEditableSizeAndTransform":
                case "TextInput.setMarkedTextRect":
                case "TextInput.setStyle":
                case "TextInput.sendAppPrivateCommand":
                    settings.put(call.method, args);
                    break;
                case "TextInput.requestAutofill":
                case "TextInput.finishAutofillContext":
                    settings.put(call.method, args == null ? Boolean.TRUE : args);
                    break;
                default:
                    result.notImplemented();
                    return;
            }
        } catch (RuntimeException e) {
            Log.e("TextInputChannel", "Bad arguments for " + call.method, e);
            result.error("error", e.getMessage(), null);
            return;
        }
        result.success(null);
    }

    private static int intOf(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
