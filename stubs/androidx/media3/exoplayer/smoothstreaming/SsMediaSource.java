// Stand-in for Media3 androidx.media3.exoplayer.smoothstreaming.SsMediaSource: only its Factory, a media source factory
// for SmoothStreaming content read through the given data source factory.
package androidx.media3.exoplayer.smoothstreaming;

public final class SsMediaSource {
    private SsMediaSource() {
    }

    public static final class Factory extends media.MediaSourceFactory {
        public Factory(Object dataSourceFactory) {
            super(dataSourceFactory, null);
        }
    }
}
