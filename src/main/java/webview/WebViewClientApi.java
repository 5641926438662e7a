package webview;

import registry.ServiceConnector;

/**
 * The pigeon API of WebViewClient: the Dart-bound callbacks go out through its registrar (connector).
 */
public final class WebViewClientApi {
    public final ServiceConnector connector;

    public WebViewClientApi(ServiceConnector connector) {
        this.connector = connector;
    }
}
