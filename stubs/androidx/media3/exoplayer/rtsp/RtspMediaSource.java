// Stand-in for Media3 androidx.media3.exoplayer.rtsp.RtspMediaSource: only its Factory, a media source
// factory for RTSP streams (which open their own connections, so it needs no data source factory).
package androidx.media3.exoplayer.rtsp;

public final class RtspMediaSource {
    private RtspMediaSource() {
    }

    public static final class Factory extends media.MediaSourceFactory {
        public Factory() {
            super(null, null);
        }
    }
}
