package app.media.extract;

/** Where an extractor reports its tracks (extractor output). */
public interface TrackSink {
    /** The output for the track with this id and type. */
    SampleOutput selectTrack(int id, int type);

    void onSeekMap(SeekPoints seekPoints);

    /** All tracks are known. */
    void endTracks();
}
