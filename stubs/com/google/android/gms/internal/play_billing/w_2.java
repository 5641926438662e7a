// Stand-in for Google Play Billing library internal logger (com.google.android.gms.internal.play_billing.zzb):
// writes billing diagnostics to the Android log under the given tag.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class w_2 {
    /** Number of processor cores (BillingHelper.NUMBER_OF_CORES). */
    public static final int a = Runtime.getRuntime().availableProcessors();

    private w_2() {
    }

    /** Logs a warning. */
    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a warning together with the throwable's stack trace. */
    public static void i(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
