package app.network;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Receives the value of a script run with evaluateJavascript (TaskRunnable2 kind 22) and logs it.
 */
public final class JsResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        Log.d("WebView", "evaluateJavascript result: " + value);
    }
}
