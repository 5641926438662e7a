package app.webview;

/**
 * Registered in VoiceCallForegroundService.sessionCallback to take notification events ("hangup") of
 * the running call session instead of the service ending the call itself.
 */
public interface SessionCallback {
    void invoke(String event, int sessionId);
}
