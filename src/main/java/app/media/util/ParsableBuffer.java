package app.media.util;

/** A byte array read front to back: a position, a limit (the end of the valid data) and big-endian reads. */
public final class ParsableBuffer {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableBuffer() {
        data = MediaUtil.EMPTY_BYTES;
    }

    public ParsableBuffer(byte[] data) {
        this.data = data;
        limit = data.length;
    }

    /** Makes room for length bytes (reusing the array when it is big enough), position 0, limit length. */
    public void reset(int length) {
        reset(length, data.length < length ? new byte[length] : data);
    }

    /** Reads from bytes, whose first length bytes are the valid data. */
    public void reset(int length, byte[] bytes) {
        data = bytes;
        limit = length;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void setPosition(int newPosition) {
        if (newPosition < 0 || newPosition > limit) {
            throw new IllegalArgumentException("position " + newPosition + " outside 0.." + limit);
        }
        position = newPosition;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public void readBytes(byte[] target, int offset, int length) {
        if (length > bytesLeft()) {
            throw new IndexOutOfBoundsException("read of " + length + " with " + bytesLeft() + " left");
        }
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }

    public int readUnsignedByte() {
        if (position >= limit) {
            throw new IndexOutOfBoundsException("no bytes left");
        }
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        if (bytesLeft() < 2) {
            throw new IndexOutOfBoundsException("fewer than 2 bytes left");
        }
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
