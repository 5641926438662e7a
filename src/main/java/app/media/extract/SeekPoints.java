package app.media.extract;

/** What an extractor learnt about seeking in the stream (this app's track sink ignores it). */
public final class SeekPoints {
}
