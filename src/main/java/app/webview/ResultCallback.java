/*
 * Turns a one-argument callback into a reply on a MethodResult, with mode deciding how the
 * argument is read.
 */
package app.webview;

import common.VoidResult;

import kotlin.jvm.functions.Function1;

import channel.MethodResult;

public final class ResultCallback implements Function1 {
    public final int mode;
    public final MethodResult callback;

    @Override
    public final Object invoke(Object value) {
        // In mode 0 a null argument means success and a string becomes the error message; every
        // other mode passes the argument on as the success value.
        switch (mode) {
            case 0:
                String err = (String) value;
                MethodResult result = this.callback;
                if (err == null) {
                    result.success(null);
                } else {
                    result.error("CALL_BACKGROUND_UNAVAILABLE", err, null);
                }
                return VoidResult.INSTANCE;
            default:
                this.callback.success((String) value);
                return VoidResult.INSTANCE;
        }
    }

    public ResultCallback(int mode, MethodResult callback) {
        this.mode = mode;
        this.callback = callback;
    }
}
