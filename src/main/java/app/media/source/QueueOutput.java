package app.media.source;

import app.media.extract.SampleOutput;
import app.media.util.ParsableBuffer;
import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/** A sample output that keeps finished samples in a queue for the reader to take in order. */
public final class QueueOutput implements SampleOutput {
    /** One finished sample. */
    public static final class Sample {
        public final long timeUs;
        public final int flags;
        public final byte[] data;

        Sample(long timeUs, int flags, byte[] data) {
            this.timeUs = timeUs;
            this.flags = flags;
            this.data = data;
        }
    }

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ArrayDeque<Sample> samples = new ArrayDeque<>();

    @Override
    public synchronized void sampleData(ParsableBuffer data, int length) {
        byte[] bytes = new byte[length];
        data.readBytes(bytes, 0, length);
        pending.write(bytes, 0, length);
    }

    @Override
    public synchronized void sampleMetadata(long timeUs, int flags, int size) {
        byte[] all = pending.toByteArray();
        if (size > all.length) {
            throw new IllegalStateException("sample of " + size + " bytes but " + all.length + " pending");
        }
        byte[] sample = new byte[size];
        System.arraycopy(all, all.length - size, sample, 0, size);
        pending.reset();
        samples.add(new Sample(timeUs, flags, sample));
    }
}
