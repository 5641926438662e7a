// Stand-in for Google Play services ConnectionResult: the status code of a connection attempt (0 = SUCCESS).
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int DEVELOPER_ERROR = 10;

    /** The status code. */
    public final int b;

    public ConnectionResult(int statusCode) {
        this.b = statusCode;
    }

    public boolean isSuccess() {
        return b == SUCCESS;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + b + "}";
    }
}
