// Stand-in for Google Play Billing library internal proto builder of i3_2 (the error log event's Builder):
// b is the message under construction; b() copies it first when it was already built; a() builds.
package com.google.android.gms.internal.play_billing;

public final class v1_2 {
    public i3_2 b = new i3_2();
    private boolean built;

    /** copyOnWrite: messages already built stay unchanged. */
    public void b() {
        if (built) {
            b = b.copy();
            built = false;
        }
    }

    public i3_2 a() {
        built = true;
        return b;
    }
}
