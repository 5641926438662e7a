package routing;

import android.content.Intent;
import android.os.Bundle;
import channel.CallChannel;
import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands each launch or new intent to the Dart side ("onIntent" on its channel) and answers "getIntent" with the
 * latest one, for a Dart side that starts listening after the launch.
 */
public final class IntentRouter implements MethodHandler {
    public final CallChannel channel;
    public Map<String, Object> latest;

    public IntentRouter(CallChannel channel) {
        this.channel = channel;
        channel.setHandler(this);
    }

    public void route(Intent intent) {
        if (intent == null) {
            return;
        }
        Map<String, Object> routed = new HashMap<>();
        routed.put("action", intent.getAction());
        routed.put("data", intent.getDataString());
        Map<String, Object> extras = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                extras.put(key, value == null || value instanceof Number || value instanceof Boolean ? value : String.valueOf(value));
            }
        }
        routed.put("extras", extras);
        latest = routed;
        channel.invokeMethod("onIntent", routed);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if ("getIntent".equals(call.method)) {
            result.success(latest);
        } else {
            result.notImplemented();
        }
    }
}
