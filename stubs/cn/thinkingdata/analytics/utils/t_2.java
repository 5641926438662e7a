// Stand-in for ThinkingData Android SDK NTP helper (cn.thinkingdata.analytics.utils): holder of the measured
// clock difference (a, in ms) and the NTP timestamp read/write helpers.
package cn.thinkingdata.analytics.utils;

public final class t_2 {
    /** Seconds between 1900-01-01 (NTP epoch) and 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;

    /** Measured difference: server time minus device time, in ms. */
    public long a;

    public t_2(long initialDiff) {
        this.a = initialDiff;
    }

    /** Reads the unsigned big-endian 32-bit value at offset. */
    public static long a(int offset, byte[] buffer) {
        return ((buffer[offset] & 0xFFL) << 24)
                | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8)
                | (buffer[offset + 3] & 0xFFL);
    }

    /** Writes timeMillis as the NTP transmit timestamp (offset 40: seconds since 1900, then fraction). */
    public static void b(byte[] buffer, long timeMillis) {
        long seconds = timeMillis / 1000L;
        long millis = timeMillis - seconds * 1000L;
        long ntpSeconds = seconds + OFFSET_1900_TO_1970;
        long fraction = millis * 4294967296L / 1000L;
        write32(buffer, 40, ntpSeconds);
        write32(buffer, 44, fraction);
    }

    private static void write32(byte[] buffer, int offset, long value) {
        buffer[offset] = (byte) (value >> 24);
        buffer[offset + 1] = (byte) (value >> 16);
        buffer[offset + 2] = (byte) (value >> 8);
        buffer[offset + 3] = (byte) value;
    }
}
