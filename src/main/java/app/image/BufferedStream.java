package app.image;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** A buffered stream whose buffer and mark limit can be read and set (the decoder fixes the limit to the buffer). */
public final class BufferedStream extends BufferedInputStream {
    public BufferedStream(InputStream in, int size) {
        super(in, size);
    }

    public synchronized byte[] getBuffer() {
        return buf;
    }

    public synchronized int getMarkLimit() {
        return marklimit;
    }

    public synchronized void setMarkLimit(int limit) {
        marklimit = limit;
    }
}
