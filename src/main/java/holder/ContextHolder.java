package holder;

import java.io.IOException;

/**
 * Holds the connection an exchange runs on (a conn.Connection) and counts the ends opened over it
 * that are still open. When the last open end closes, the connection is closed.
 */
public final class ContextHolder {

    public final Object connection;
    private int openEnds;

    public ContextHolder(Object connection) {
        this.connection = connection;
    }

    public synchronized void endOpened() {
        openEnds++;
    }

    /** Called by an end when it closes; the last one closes the connection. */
    public void endClosed() throws IOException {
        boolean last;
        synchronized (this) {
            openEnds--;
            last = openEnds <= 0;
        }
        if (last && connection instanceof conn.Connection) {
            ((conn.Connection) connection).close();
        }
    }
}
