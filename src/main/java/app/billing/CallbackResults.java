package app.billing;

import app.functions.Callback;

/** Hands a converted billing result to the pigeon callback waiting for it. */
public final class CallbackResults {
    private CallbackResults() {
    }

    public static void deliver(Object result, Callback callback) {
        callback.success(result);
    }
}
