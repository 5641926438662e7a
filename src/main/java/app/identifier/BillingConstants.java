/*
 * Declares interface constants whose initializers run when the interface is first initialized, so
 * reading any of them also runs registerPurchaseActions.
 */
package app.identifier;

import com.google.android.gms.internal.play_billing.c0_2;
import com.google.android.gms.internal.play_billing.m3_2;

public interface BillingConstants {
    /**
     * Not a compile-time constant, so reading it from another class initializes the interface and
     * runs every field initializer in textual order.
     */
    int DEFAULT_VALUE = initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }

    // Initialized for its side effect of registering the purchase broadcast actions
    boolean PURCHASE_ACTIONS_REGISTERED = registerPurchaseActions();

    static boolean registerPurchaseActions() {
        c0_2.a(3, new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", m3_2.PURCHASES_UPDATED_ACTION, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", m3_2.LOCAL_PURCHASES_UPDATED_ACTION, "com.android.vending.billing.ALTERNATIVE_BILLING", m3_2.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
