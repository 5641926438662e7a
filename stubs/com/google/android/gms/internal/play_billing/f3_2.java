// Stand-in for Google Play Billing library internal proto builder of g3_2 (the log event's Builder):
// b is the message under construction; a() builds (hands it out).
package com.google.android.gms.internal.play_billing;

public final class f3_2 {
    public g3_2 b = new g3_2();

    /** copyOnWrite: nothing to copy, as the message is handed out only by a(), after the last change. */
    public void b() {
    }

    /** Sets the details, built from their builder. */
    public void c(j3_2 detailsBuilder) {
        b();
        b.details = detailsBuilder.a();
    }

    /** Sets the payload type. */
    public void e(int payloadType) {
        b();
        b.payloadType = payloadType;
    }

    public g3_2 a() {
        return b;
    }
}
