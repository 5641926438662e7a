// Stand-in for Google Play Billing library internal proto builder of i3_2 (the error log event's Builder):
// b is the message under construction; a() builds (hands it out).
package com.google.android.gms.internal.play_billing;

public final class v1_2 {
    public i3_2 b = new i3_2();

    /** copyOnWrite: nothing to copy, as the message is handed out only by a(), after the last change. */
    public void b() {
    }

    public i3_2 a() {
        return b;
    }
}
