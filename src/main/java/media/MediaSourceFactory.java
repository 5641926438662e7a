package media;

/**
 * A media source factory (Media3 MediaSource.Factory): what it reads media through (its data source
 * factory) and, for progressive media, the extractors factory that parses the container. The Media3
 * per-format factories (DASH, SmoothStreaming, HLS, RTSP) are subclasses.
 */
public class MediaSourceFactory {
    public final Object dataSourceFactory;
    public final Object extractorsFactory;

    public MediaSourceFactory(Object dataSourceFactory, Object extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }
}
