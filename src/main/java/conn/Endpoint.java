package conn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The byte streams of one connection: read from readSide, write to writeSide. Built over a socket
 * or over any stream pair.
 */
public final class Endpoint {

    private final InputStream in;
    private final OutputStream out;
    private final Socket socket;

    public Endpoint(Socket socket) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    public Endpoint(InputStream in, OutputStream out) {
        this.socket = null;
        this.in = in;
        this.out = out;
    }

    public InputStream readSide() {
        return in;
    }

    public OutputStream writeSide() {
        return out;
    }

    /** Closes the socket, or both streams when there is no socket. */
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
            return;
        }
        try {
            in.close();
        } finally {
            out.close();
        }
    }
}
