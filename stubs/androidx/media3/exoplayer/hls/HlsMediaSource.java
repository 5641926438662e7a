// Stand-in for Media3 androidx.media3.exoplayer.hls.HlsMediaSource: only its Factory, a media source factory
// for HLS content read through the given data source factory.
package androidx.media3.exoplayer.hls;

public final class HlsMediaSource {
    private HlsMediaSource() {
    }

    public static final class Factory extends media.MediaSourceFactory {
        public Factory(Object dataSourceFactory) {
            super(dataSourceFactory, null);
        }
    }
}
