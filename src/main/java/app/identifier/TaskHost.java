package app.identifier;

import app.bridge.DispatchAdapter;
import app.webview.EncoderConfig;

import callback.ConfigListener;

import request.PendingRequest;

/**
 * Transport work run by TaskRunnable kinds 0-2: taking a new encoder config, an upload through a
 * DispatchAdapter, and a held-back method call handled by a DispatchAdapter.
 */
public final class TaskHost {
    /** The encoder config in use, null until one is applied. */
    public volatile EncoderConfig config;

    /** Kind 0: keeps the config and tells the listener. */
    public static void runConfigTask(TaskHost host, EncoderConfig config, ConfigListener listener) {
        host.config = config;
        if (listener != null) {
            listener.onConfigChanged(config);
        }
    }

    /** Kind 1: uploads the target's request; the response or the failure is kept in the target. */
    public static void runDispatchTask(TaskHost host, DispatchTarget target, DispatchAdapter adapter) {
        try {
            target.response = adapter.upload(target.request);
        } catch (Exception e) {
            target.error = e;
        }
    }

    /** Kind 2: the adapter handles the held-back call and answers its result. */
    public static void runRequestTask(TaskHost host, PendingRequest request, DispatchAdapter adapter) {
        adapter.onMethodCall(request.call, request.result);
    }
}
