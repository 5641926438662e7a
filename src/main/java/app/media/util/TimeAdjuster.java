package app.media.util;

/**
 * Turns 33-bit MPEG 90 kHz timestamps into microseconds on one timeline: wrap-arounds are undone
 * relative to the last timestamp seen, and an offset makes the first timestamp land on
 * firstSampleTimestampUs (NO_OFFSET keeps the stream's own times).
 */
public final class TimeAdjuster {
    public static final long NO_OFFSET = Long.MAX_VALUE;
    private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

    private final long firstSampleTimestampUs;
    private long offsetUs = MediaUtil.TIME_UNSET;
    private long lastPts90k = MediaUtil.TIME_UNSET;

    public TimeAdjuster(long firstSampleTimestampUs) {
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    /** The adjusted time in microseconds of a 90 kHz timestamp; unset stays unset. */
    public synchronized long adjust(long pts90k) {
        if (pts90k == MediaUtil.TIME_UNSET) {
            return MediaUtil.TIME_UNSET;
        }
        if (lastPts90k != MediaUtil.TIME_UNSET) {
            long wraps = (lastPts90k + MAX_PTS_PLUS_ONE / 2) / MAX_PTS_PLUS_ONE;
            long below = pts90k + MAX_PTS_PLUS_ONE * (wraps - 1);
            long above = pts90k + MAX_PTS_PLUS_ONE * wraps;
            pts90k = Math.abs(below - lastPts90k) < Math.abs(above - lastPts90k) ? below : above;
        }
        lastPts90k = pts90k;
        long timeUs = pts90k * 1000000L / 90000L;
        if (offsetUs == MediaUtil.TIME_UNSET) {
            offsetUs = firstSampleTimestampUs == NO_OFFSET ? 0 : firstSampleTimestampUs - timeUs;
        }
        return timeUs + offsetUs;
    }
}
