// Stand-in for Google Play Billing library internal proto builder of k3_2 (BillingResultDetails.Builder):
// b is the message under construction; a() builds (hands it out).
package com.google.android.gms.internal.play_billing;

public final class j3_2 {
    public k3_2 b = new k3_2();

    /** copyOnWrite: nothing to copy, as the message is handed out only by a(), after the last change. */
    public void b() {
    }

    /** Sets the response code. */
    public void d(int code) {
        b();
        b.code = code;
    }

    /** Sets the detail code. */
    public void c(int detailCode) {
        b();
        b.detailCode = detailCode;
    }

    public k3_2 a() {
        return b;
    }
}
