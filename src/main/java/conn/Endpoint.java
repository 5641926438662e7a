package conn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The byte streams of one connection (a socket's or any stream pair): read from readSide, write
 * to writeSide.
 */
public final class Endpoint {

    private final InputStream in;
    private final OutputStream out;

    public Endpoint(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public InputStream readSide() {
        return in;
    }

    public OutputStream writeSide() {
        return out;
    }

    /** Closes both streams. */
    public void close() throws IOException {
        try {
            in.close();
        } finally {
            out.close();
        }
    }
}
