package app.media.extract;

import app.media.util.MediaUtil;

/**
 * What a timestamp search found in a window of the stream: type -1 (the target is before the
 * window, timestamp is the first one found), -2 (the target is after it, timestamp is the last one
 * found), 0 (position is close enough to seek to) or -3 (no timestamp in the window).
 */
public final class SearchResult {
    public static final SearchResult NO_TIMESTAMP = new SearchResult(-3, MediaUtil.TIME_UNSET, -1);

    public final int type;
    public final long timestamp;
    public final long position;

    public SearchResult(int type, long timestamp, long position) {
        this.type = type;
        this.timestamp = timestamp;
        this.position = position;
    }
}
