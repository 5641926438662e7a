package app.transport;

import java.net.URL;

/** The outcome of one upload: HTTP code, redirect Location (or null) and the wait before the next request (ms). */
public final class TransportResponse {
    public final int code;
    public final URL redirectUrl;
    public final long waitTime;

    public TransportResponse(int code, URL redirectUrl, long waitTime) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.waitTime = waitTime;
    }
}
