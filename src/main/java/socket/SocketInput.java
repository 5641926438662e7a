package socket;

import holder.ContextHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reading end over a connection's input stream. Bytes read are counted on the holder; closing
 * tells the holder this end is done.
 */
public final class SocketInput implements core.InputEnd {

    private final ContextHolder holder;
    private final InputStream in;
    private boolean closed;

    public SocketInput(ContextHolder holder, InputStream in) {
        this.holder = holder;
        this.in = in;
        holder.endOpened();
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        int n = in.read(buffer, offset, len);
        if (n > 0) {
            holder.addRead(n);
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        holder.endClosed();
    }
}
