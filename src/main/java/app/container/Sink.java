package app.container;

import app.util.Observer;

/** Takes one timed buffer of stream data (e.g. an SEI message or caption data). */
public interface Sink {
    void consume(long time, Observer buffer);
}
