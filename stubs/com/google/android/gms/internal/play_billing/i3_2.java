// Stand-in for Google Play Billing library internal logging proto (play_billing error log event): the
// error code and the broadcast action. t() starts a builder (v1_2).
package com.google.android.gms.internal.play_billing;

public final class i3_2 {
    public int code;
    public m3_2 action = m3_2.BROADCAST_ACTION_UNSPECIFIED;

    public static v1_2 t() {
        return new v1_2();
    }

    /** Sets the error code. */
    public static void s(i3_2 payload, int code) {
        payload.code = code;
    }

    /** Sets the broadcast action. */
    public static void o(i3_2 payload, m3_2 action) {
        if (action == null) {
            throw new NullPointerException("action");
        }
        payload.action = action;
    }
}
