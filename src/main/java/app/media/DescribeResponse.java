package app.media;

import app.rtsp.RtspHeaders;
import app.rtsp.SessionDescription;

/** An RTSP DESCRIBE response: its headers and the SDP session description of its body. */
public final class DescribeResponse {
    public final RtspHeaders headers;
    public final SessionDescription description;

    public DescribeResponse(RtspHeaders headers, SessionDescription description) {
        this.headers = headers;
        this.description = description;
    }
}
