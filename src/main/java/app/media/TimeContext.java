package app.media;

/** The timing of a stream of samples: samples per second and the total sample count. */
public final class TimeContext {
    public final long sampleRate;
    public final long totalSamples;

    public TimeContext(long sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
