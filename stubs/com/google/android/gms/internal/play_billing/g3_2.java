// Stand-in for Google Play Billing library internal logging proto (play_billing ApiFailure log event):
// the billing result details, the payload type and the broadcast action. v() starts a builder (f3_2).
package com.google.android.gms.internal.play_billing;

public final class g3_2 {
    public k3_2 details;
    public int payloadType;
    public m3_2 action = m3_2.BROADCAST_ACTION_UNSPECIFIED;

    public static f3_2 v() {
        return new f3_2();
    }

    /** Sets the broadcast action. */
    public static void p(g3_2 payload, m3_2 action) {
        if (action == null) {
            throw new NullPointerException("action");
        }
        payload.action = action;
    }
}
