package app.rtsp;

import android.net.Uri;
import app.media.util.MediaUtil;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The client side of one RTSP session. state: -1 uninitialized, 0 init, 1 ready, 2 playing.
 * Requests go out as text through sender.
 */
public final class RtspSession {
    public final Uri uri;
    public final RtspPeriod.Listener listener;
    public int state = -1;
    public boolean pausePending;
    public long pendingSeekUs = MediaUtil.TIME_UNSET;
    public boolean hasTimeline;
    public Consumer<String> sender;
    private int cseq;

    public RtspSession(Uri uri, RtspPeriod.Listener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    /** Sends PLAY from offsetMs and drops the pending seek it serves. */
    public void startPlayback(long offsetMs) {
        StringBuilder request = new StringBuilder()
                .append("PLAY ").append(uri).append(" RTSP/1.0\r\n")
                .append("CSeq: ").append(cseq++).append("\r\n")
                .append("Range: npt=").append(String.format(Locale.US, "%.3f", offsetMs / 1000.0)).append("-\r\n");
        request.append("\r\n");
        pendingSeekUs = MediaUtil.TIME_UNSET;
        if (sender != null) {
            sender.accept(request.toString());
        }
    }
}
