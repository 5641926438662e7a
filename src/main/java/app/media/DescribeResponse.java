package app.media;

import app.rtsp.RtspHeaders;
import app.rtsp.SessionDescription;

/** An RTSP DESCRIBE response: its status, headers and the SDP session description of its body. */
public final class DescribeResponse {
    public final int status;
    public final RtspHeaders headers;
    public final SessionDescription description;

    public DescribeResponse(int status, RtspHeaders headers, SessionDescription description) {
        this.status = status;
        this.headers = headers;
        this.description = description;
    }
}
