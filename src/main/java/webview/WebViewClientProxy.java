package webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.WebViewTask;

/**
 * The WebViewClient the Dart side creates: login and HTTP auth requests are sent to Dart on the main
 * thread (WebViewTask kinds 2 and 3).
 */
public class WebViewClientProxy extends WebViewClient {
    public final WebViewClientApi api;

    public WebViewClientProxy(WebViewClientApi api) {
        this.api = api;
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        new Handler(Looper.getMainLooper()).post(new WebViewTask(this, view, realm, account, args));
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        new Handler(Looper.getMainLooper()).post(new WebViewTask(this, view, handler, host, realm));
    }
}
