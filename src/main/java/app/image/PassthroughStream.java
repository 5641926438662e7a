package app.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets a decoder that swallows read errors read the wrapped stream: the first IOException of a
 * read is kept in exception (and rethrown) so the caller can raise it after decoding.
 */
public final class PassthroughStream extends FilterInputStream {
    public IOException exception;

    public PassthroughStream(InputStream in) {
        super(in);
    }

    private IOException keep(IOException e) {
        if (exception == null) {
            exception = e;
        }
        return e;
    }

    @Override
    public int read() throws IOException {
        try {
            return super.read();
        } catch (IOException e) {
            throw keep(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return super.read(buffer, offset, length);
        } catch (IOException e) {
            throw keep(e);
        }
    }

    @Override
    public long skip(long count) throws IOException {
        try {
            return super.skip(count);
        } catch (IOException e) {
            throw keep(e);
        }
    }
}
