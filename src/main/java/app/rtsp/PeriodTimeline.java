package app.rtsp;

import app.media.util.MediaUtil;

/**
 * The timeline facts of an RTSP source. They are read from the fields; no listener is registered in
 * this app, so refresh() has no one to announce them to.
 */
public final class PeriodTimeline {
    public long durationUs = MediaUtil.TIME_UNSET;
    public boolean seekable;
    public boolean live;
    public boolean placeholder = true;

    public void refresh() {
    }
}
