package core;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * The writing end of a pipe.
 */
public interface OutputEnd extends Closeable, Flushable {
    void write(byte[] buffer, int offset, int len) throws IOException;
}
