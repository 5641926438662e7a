package conn;

import java.io.IOException;

/**
 * An open connection and its endpoint.
 */
public final class Connection {

    private final Endpoint endpoint;
    private boolean closed;

    public Connection(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public Endpoint endpoint() {
        return endpoint;
    }

    /** Closes the endpoint once; later calls do nothing. */
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        endpoint.close();
    }
}
