package app.container;

import app.media.util.ParsableBuffer;

/** Takes one timed buffer of stream data (e.g. an SEI message or caption data). */
public interface Sink {
    void consume(long time, ParsableBuffer buffer);
}
