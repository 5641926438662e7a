/*
 * Parses an SDP npt range into start and end times in milliseconds. DEFAULT stands for a range
 * that starts at zero and has no end.
 */
package app.rtsp;

import app.media.MalformedDataException;
import app.media.util.MediaUtil;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SDP "range" of a session in milliseconds; an unset end means a live session. */
public final class RtspTimeRange {
    public static final RtspTimeRange DEFAULT = new RtspTimeRange(0, MediaUtil.TIME_UNSET);
    /**
     * The start is digits and dots or the word "now". The end is optional, so "npt=0-" matches
     * with group 2 null.
     */
    private static final Pattern NPT = Pattern.compile("npt[:=]([.\\d]+|now)\\s?-\\s?([.\\d]+)?");

    public final long start;
    public final long end;

    public RtspTimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /** Parses "npt=<start|now>-[end]" (seconds). */
    public static RtspTimeRange parse(String value) throws MalformedDataException {
        Matcher m = NPT.matcher(value);
        if (!m.matches()) {
            throw new MalformedDataException("Bad SDP range: " + value, null);
        }
        try {
            String startText = m.group(1);
            // Seconds are multiplied by 1000 and truncated toward zero, so "12.5" gives 12500.
            // "now" counts as 0.
            long start = "now".equals(startText) ? 0 : (long) (Float.parseFloat(startText) * 1000);
            String endText = m.group(2);
            long end = MediaUtil.TIME_UNSET;
            if (endText != null) {
                end = (long) (Float.parseFloat(endText) * 1000);
                // An end equal to the start is accepted; only a smaller end is rejected.
                if (end < start) {
                    throw new MalformedDataException("SDP range ends before it starts: " + value, null);
                }
            }
            return new RtspTimeRange(start, end);
        } catch (NumberFormatException e) {
            throw new MalformedDataException("Bad SDP range: " + value, e);
        }
    }
}
