package app.media.extract;

import java.io.IOException;

/** Finds, in a window of the stream, where a target timestamp lies (a binary-search seeker's step). */
public interface TimestampSearcher {
    SearchResult findSeekPosition(ExtractorSource input, long targetTimestamp) throws IOException;

    /** Called when the seek is done: drops the data kept for searching. */
    void onSeekFinished();
}
