package app.media.extract;

/** What an extractor learnt about seeking in the stream: its duration and whether seeking is possible. */
public final class SeekPoints {
    public final long durationUs;
    public final boolean seekable;

    public SeekPoints(long durationUs, boolean seekable) {
        this.durationUs = durationUs;
        this.seekable = seekable;
    }
}
