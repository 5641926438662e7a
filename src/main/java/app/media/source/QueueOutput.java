package app.media.source;

import app.media.extract.SampleOutput;
import app.media.util.ParsableBuffer;

/**
 * A track's sample output. Nothing in this app reads samples back, so their bytes are consumed from
 * the buffer and dropped.
 */
public final class QueueOutput implements SampleOutput {
    @Override
    public void sampleData(ParsableBuffer data, int length) {
        data.skipBytes(length);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size) {
    }
}
