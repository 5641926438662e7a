package core;

import java.io.Closeable;
import java.io.IOException;

/**
 * The reading end of a pipe.
 */
public interface InputEnd extends Closeable {
    /** Up to len bytes into buffer at offset; -1 at the end of the stream. */
    int read(byte[] buffer, int offset, int len) throws IOException;
}
