package format;

import java.nio.ByteBuffer;

/**
 * A block of input data together with its format code; readers consume buffer from its position.
 */
public final class DataSource {
    public final int format;
    public final ByteBuffer buffer;

    public DataSource(int format, ByteBuffer buffer) {
        this.format = format;
        this.buffer = buffer;
    }
}
