/*
 * Guards reads on a connection's input stream with a closed flag, and reports the opening and
 * closing of this end to the shared ContextHolder.
 */
package socket;

import holder.ContextHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reading end over a connection's input stream; closing tells the holder this end is done.
 */
public final class SocketInput implements core.InputEnd {

    private final ContextHolder holder;
    private final InputStream in;
    private boolean closed;

    /**
     * The holder hears of the opening at construction, so every instance counts as open even if it
     * is never read.
     */
    public SocketInput(ContextHolder holder, InputStream in) {
        this.holder = holder;
        this.in = in;
        holder.endOpened();
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException {
        // Reads after close fail here instead of reaching the stream.
        if (closed) {
            throw new IOException("closed");
        }
        return in.read(buffer, offset, len);
    }

    @Override
    public void close() throws IOException {
        // Only the first close reaches endClosed, so opens and closes stay paired one to one.
        if (closed) {
            return;
        }
        closed = true;
        holder.endClosed();
    }
}
