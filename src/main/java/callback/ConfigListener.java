package callback;

import app.webview.EncoderConfig;

/**
 * Told when a TaskHost takes a new encoder config (TaskRunnable kind 0).
 */
public interface ConfigListener {
    void onConfigChanged(EncoderConfig config);
}
