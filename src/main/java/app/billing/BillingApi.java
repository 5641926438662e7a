package app.billing;

import android.util.Log;

/**
 * Where the outcome of a Dart-bound callback ends up (kind 0: the alternative-billing notification;
 * kind 6: the WebViewClient callbacks). Failures (a Throwable; null is success) are logged, since
 * the caller does not wait for Dart.
 */
public final class BillingApi {
    public BillingApi(int kind) {
    }

    public void report(Object outcome) {
        if (outcome instanceof Throwable) {
            Log.e("BillingApi", "Dart callback failed", (Throwable) outcome);
        }
    }
}
