package app.upstream;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The body of a loaded resource, as a stream that parsers read. */
public final class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream in) {
        super(in);
    }
}
