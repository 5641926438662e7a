// Stand-in for Media3 androidx.media3.exoplayer.dash.DashMediaSource: only its Factory, a media source factory
// for DASH content read through the given data source factory.
package androidx.media3.exoplayer.dash;

public final class DashMediaSource {
    private DashMediaSource() {
    }

    public static final class Factory extends media.MediaSourceFactory {
        public Factory(Object dataSourceFactory) {
            super(dataSourceFactory, null);
        }
    }
}
