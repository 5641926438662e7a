// Stand-in for Google Play Billing library internal proto builder of k3_2 (BillingResultDetails.Builder):
// b is the message under construction; b() copies it first when it was already built; a() builds.
package com.google.android.gms.internal.play_billing;

public final class j3_2 {
    public k3_2 b = new k3_2();
    private boolean built;

    /** copyOnWrite: messages already built stay unchanged. */
    public void b() {
        if (built) {
            b = b.copy();
            built = false;
        }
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
        built = true;
        return b;
    }
}
