// Stand-in for Google Play Billing library BillingClientImpl (com.android.billingclient.api): the parts the
// app's timeout runnables call. It never reaches Google Play: every call it answers is answered unpaid.
package com.android.billingclient.api;

import app.bridge.DispatchAdapter;
import app.identifier.Event;

import com.google.android.gms.internal.play_billing.w_2;

public final class a_2 {
    /** Billing operation codes used with K(...). */
    public static final int OP_IS_ALTERNATIVE_BILLING_ONLY_AVAILABLE = 14;
    public static final int OP_CREATE_REPORTING_DETAILS = 15;
    public static final int OP_SHOW_INFORMATION_DIALOG = 16;

    /** Holder of the purchases-updated listener (BillingBroadcastManager in the library). */
    public static final class Broadcasts {
        public volatile Object listener;
    }

    public final Broadcasts f = new Broadcasts();

    public a_2(Object purchasesUpdatedListener) {
        f.listener = purchasesUpdatedListener;
    }

    /** Logs a failed billing operation (reason, operation, result). */
    public void K(int reason, int operation, Event result) {
        w_2.h("BillingClient", "Billing operation " + operation + " failed (reason " + reason + "): " + result);
    }

    /** Ends createAlternativeBillingOnlyReportingDetails: logs the failure and hands the result with no token. */
    public void n(DispatchAdapter listener, Event result, int reason, Exception cause) {
        logCause(cause);
        K(reason, OP_CREATE_REPORTING_DETAILS, result);
        listener.sendEventWithToken(result);
    }

    /** Ends isAlternativeBillingOnlyAvailable: logs the failure and hands the result over. */
    public void l(DispatchAdapter listener, Event result, int reason, Exception cause) {
        logCause(cause);
        K(reason, OP_IS_ALTERNATIVE_BILLING_ONLY_AVAILABLE, result);
        listener.sendEvent(result);
    }

    /** Ends showAlternativeBillingOnlyInformationDialog: logs the failure and hands the result over. */
    public void p(DispatchAdapter listener, Event result, int reason, Exception cause) {
        logCause(cause);
        K(reason, OP_SHOW_INFORMATION_DIALOG, result);
        listener.sendEvent(result);
    }

    private static void logCause(Exception cause) {
        if (cause != null) {
            w_2.i("BillingClient", "Billing call failed", cause);
        }
    }
}
