package app.billing;

import android.util.Log;

/**
 * Where the outcome of a Dart-bound billing callback ends up. Kind 0 serves the alternative-billing
 * notification: it keeps the last outcome (null for success, a ReplyHandler.ReplyError otherwise)
 * and logs failures, since the purchase flow itself does not wait for Dart.
 */
public final class BillingApi {
    public final int kind;
    public volatile Object lastOutcome;
    public volatile int replies;

    public BillingApi(int kind) {
        this.kind = kind;
    }

    public void report(Object outcome) {
        lastOutcome = outcome;
        replies++;
        if (outcome instanceof Throwable) {
            Log.e("InAppPurchasePlugin", "userSelectedalternativeBilling callback failed", (Throwable) outcome);
        }
    }
}
