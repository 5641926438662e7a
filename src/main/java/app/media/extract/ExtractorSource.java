package app.media.extract;

import java.io.EOFException;
import java.io.IOException;

/**
 * Extractor input over a whole stream held in memory. The read position is where extraction
 * currently is; peeks read ahead of it without moving it.
 */
public final class ExtractorSource {
    private final byte[] data;
    private final long position;
    private long peekPosition;

    /** A source over the stream data whose read position is at position. */
    public ExtractorSource(byte[] data, long position) {
        if (position < 0 || position > data.length) {
            throw new IllegalArgumentException("position " + position + " outside the stream");
        }
        this.data = data;
        this.position = position;
        this.peekPosition = position;
    }

    public long getPosition() {
        return position;
    }

    public long getLength() {
        return data.length;
    }

    /** Copies the next length bytes after the peek position into target and advances the peek position. */
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        if (peekPosition + length > data.length) {
            throw new EOFException("peek of " + length + " bytes past the end of the stream");
        }
        System.arraycopy(data, (int) peekPosition, target, offset, length);
        peekPosition += length;
    }
}
