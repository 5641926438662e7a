package app.media;

/** Maps a time (microseconds) to another value, e.g. a sample index. */
public interface Transformer {
    long convert(long timeUs);
}
