package app.media.extract;

import app.media.util.ParsableBuffer;

/** Receives one track's sample bytes and then each sample's metadata. */
public interface SampleOutput {
    /** Takes the next length bytes of the buffer as sample data. */
    void sampleData(ParsableBuffer data, int length);

    /** Ends a sample made of the last size bytes given to sampleData. */
    void sampleMetadata(long timeUs, int flags, int size);
}
