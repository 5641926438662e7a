package socket;

import holder.ContextHolder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writing end over a connection's output stream; closing flushes it and tells the holder this end
 * is done. The only caller passes expectedLength -1 (length not known), so it is not checked.
 */
public final class SocketOutput implements core.OutputEnd {

    private final ContextHolder holder;
    private final OutputStream out;
    private boolean closed;

    public SocketOutput(ContextHolder holder, OutputStream out, long expectedLength) {
        this.holder = holder;
        this.out = out;
        holder.endOpened();
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        out.write(buffer, offset, len);
    }

    @Override
    public void flush() throws IOException {
        if (!closed) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            out.flush();
        } finally {
            holder.endClosed();
        }
    }
}
