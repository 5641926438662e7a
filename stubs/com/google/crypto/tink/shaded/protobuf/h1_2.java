// Stand-in for the shaded protobuf class h1_2 of the OAID SDK build: its entry that starts the OAID
// lookup on the device's keyguard OAID provider.
package com.google.crypto.tink.shaded.protobuf;

import android.content.Context;

import app.bridge.TransportRequest;
import app.platform.PlatformHelper;

public final class h1_2 {
    private h1_2() {
    }

    /**
     * Asks the keyguard OAID provider (PlatformHelper kind 21). Unsupported: onFailure. Otherwise the
     * provider reports the OAID through the request; a lookup that reports nothing ends in onFailure
     * (the request answers only once, so a reported OAID is kept).
     */
    public static void j(Context context, TransportRequest request) {
        PlatformHelper provider = new PlatformHelper(context, 21);
        if (!provider.isSupported()) {
            request.onFailure();
            return;
        }
        provider.obtainOaid(request);
        request.onFailure();
    }
}
