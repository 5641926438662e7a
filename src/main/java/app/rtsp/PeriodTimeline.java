package app.rtsp;

import app.media.util.MediaUtil;
import java.util.function.Consumer;

/** The timeline facts of an RTSP source; refresh() announces them to the listener. */
public final class PeriodTimeline {
    public long durationUs = MediaUtil.TIME_UNSET;
    public boolean seekable;
    public boolean live;
    public boolean placeholder = true;
    public Consumer<PeriodTimeline> listener;

    public void refresh() {
        if (listener != null) {
            listener.accept(this);
        }
    }
}
