// Stand-in for Google Play services ConnectionResult: the status code of a connection attempt (0 = SUCCESS).
package com.google.android.gms.common;

public final class ConnectionResult {
    /** The status code. */
    public final int b;

    public ConnectionResult(int statusCode) {
        this.b = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + b + "}";
    }
}
