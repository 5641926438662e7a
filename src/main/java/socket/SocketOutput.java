package socket;

import holder.ContextHolder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ProtocolException;

/**
 * Writing end over a connection's output stream. expectedLength is the number of bytes the body
 * must have, or -1 when it is not known: writing past it, or closing short of it, is a
 * ProtocolException.
 */
public final class SocketOutput implements core.OutputEnd {

    private final ContextHolder holder;
    private final OutputStream out;
    private final long expectedLength;
    private long written;
    private boolean closed;

    public SocketOutput(ContextHolder holder, OutputStream out, long expectedLength) {
        this.holder = holder;
        this.out = out;
        this.expectedLength = expectedLength;
        holder.endOpened();
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
        if (expectedLength != -1L && written + len > expectedLength) {
            throw new ProtocolException("expected " + expectedLength + " bytes but received " + (written + len));
        }
        out.write(buffer, offset, len);
        written += len;
        holder.addWritten(len);
    }

    @Override
    public void flush() throws IOException {
        if (closed) {
            return;
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            out.flush();
            if (expectedLength != -1L && written < expectedLength) {
                throw new ProtocolException("unexpected end of stream");
            }
        } finally {
            holder.endClosed();
        }
    }
}
