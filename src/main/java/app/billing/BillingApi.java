package app.billing;

import android.util.Log;

/**
 * Where the outcome of a Dart-bound billing callback ends up. Kind 0 serves the alternative-billing
 * notification: it logs failures (a ReplyHandler.ReplyError; null is success), since the purchase
 * flow itself does not wait for Dart.
 */
public final class BillingApi {
    public BillingApi(int kind) {
    }

    public void report(Object outcome) {
        if (outcome instanceof Throwable) {
            Log.e("InAppPurchasePlugin", "userSelectedalternativeBilling callback failed", (Throwable) outcome);
        }
    }
}
