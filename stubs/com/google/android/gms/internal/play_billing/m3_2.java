// Stand-in for Google Play Billing library internal logging enum (play_billing BroadcastAction): which
// purchase broadcast a logged event came from.
package com.google.android.gms.internal.play_billing;

public enum m3_2 {
    BROADCAST_ACTION_UNSPECIFIED(0),
    PURCHASES_UPDATED_ACTION(1),
    LOCAL_PURCHASES_UPDATED_ACTION(2),
    ALTERNATIVE_BILLING_ACTION(3);

    public final int number;

    m3_2(int number) {
        this.number = number;
    }
}
