package app.util;

/** A read position over a byte array (limit = end of valid data), with big-endian readers. */
public final class Observer {
    public final byte[] data;
    private int position;
    private final int limit;

    public Observer(byte[] data) {
        this(data, data.length);
    }

    public Observer(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
        }
        this.position = position;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public byte[] readBytes(int count) {
        if (count > bytesLeft()) {
            throw new IllegalArgumentException("only " + bytesLeft() + " bytes left, " + count + " asked");
        }
        byte[] out = new byte[count];
        System.arraycopy(data, position, out, 0, count);
        position += count;
        return out;
    }
}
