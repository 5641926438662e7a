// Stand-in for Google Play Billing library internal logging proto (play_billing BillingResultDetails):
// response code, debug message, sub-response code, detail code and extra text of one billing result.
// s() starts a builder (j3_2); the static setters write into a message under construction.
package com.google.android.gms.internal.play_billing;

public final class k3_2 {
    public int code;
    public String message = "";
    public int extraCode;
    public int detailCode;
    public String extra = "";

    public static j3_2 s() {
        return new j3_2();
    }

    /** Sets the debug message. */
    public static void o(k3_2 details, String message) {
        if (message == null) {
            throw new NullPointerException("message");
        }
        details.message = message;
    }

    /** Sets the sub-response code. */
    public static void p(k3_2 details, int extraCode) {
        details.extraCode = extraCode;
    }

    /** Sets the extra text. */
    public static void n(k3_2 details, String extra) {
        if (extra == null) {
            throw new NullPointerException("extra");
        }
        details.extra = extra;
    }
}
