// Stand-in for Google Play Billing library internal logging enum (play_billing BroadcastAction): which
// purchase broadcast a logged event came from.
package com.google.android.gms.internal.play_billing;

public enum m3_2 {
    BROADCAST_ACTION_UNSPECIFIED,
    PURCHASES_UPDATED_ACTION,
    LOCAL_PURCHASES_UPDATED_ACTION,
    ALTERNATIVE_BILLING_ACTION
}
