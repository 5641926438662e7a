package app.hls;

import app.manifest.FilterableManifest;
import java.util.List;

/** An HLS media playlist. It is one stream, so filtering keeps it whole. */
public final class MediaPlaylistInfo implements FilterableManifest {
    @Override
    public Object copy(List<?> keys) {
        return this;
    }
}
