package app.media.ps;

import app.media.util.MediaUtil;
import app.media.util.ParsableBuffer;

/** MPEG program stream helpers. */
public final class PsUtil {
    private PsUtil() {
    }

    /**
     * The 33-bit system clock reference of the MPEG-2 pack header whose body starts at the buffer's
     * position (just after 0x000001BA), or unset when fewer than 9 bytes are left or the marker bits
     * are wrong. The position is left unchanged.
     */
    public static long readScr(ParsableBuffer buffer) {
        if (buffer.bytesLeft() < 9) {
            return MediaUtil.TIME_UNSET;
        }
        byte[] b = new byte[9];
        System.arraycopy(buffer.data, buffer.position, b, 0, 9);
        if ((b[0] & 0xC4) != 0x44 || (b[2] & 0x04) != 0x04 || (b[4] & 0x04) != 0x04
                || (b[5] & 0x01) != 0x01 || (b[8] & 0x03) != 0x03) {
            return MediaUtil.TIME_UNSET;
        }
        return ((b[0] & 0x38L) >> 3) << 30
                | (b[0] & 0x03L) << 28
                | (b[1] & 0xFFL) << 20
                | ((b[2] & 0xF8L) >> 3) << 15
                | (b[2] & 0x03L) << 13
                | (b[3] & 0xFFL) << 5
                | (b[4] & 0xF8L) >> 3;
    }
}
