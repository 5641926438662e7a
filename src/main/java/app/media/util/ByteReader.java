package app.media.util;

/** Big-endian reads straight from a byte array. */
public final class ByteReader {
    private ByteReader() {
    }

    /** The big-endian int made of the four bytes at position. */
    public static int peekInt(int position, byte[] data) {
        return (data[position] & 0xFF) << 24
                | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8
                | (data[position + 3] & 0xFF);
    }
}
