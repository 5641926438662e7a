package app.hls;

import app.manifest.FilterableManifest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An HLS media playlist: its base URI and segment URLs. It is one stream, so filtering keeps it whole. */
public final class MediaPlaylistInfo implements FilterableManifest {
    public final String baseUri;
    public final List<String> segments;

    public MediaPlaylistInfo(String baseUri, List<String> segments) {
        this.baseUri = baseUri;
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    @Override
    public Object copy(List<?> keys) {
        return this;
    }
}
