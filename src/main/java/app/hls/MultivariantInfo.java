package app.hls;

import app.manifest.FilterableManifest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An HLS multivariant playlist: the URLs of its variant streams, in playlist order. */
public final class MultivariantInfo implements FilterableManifest {
    public final List<String> variants;

    public MultivariantInfo(List<String> variants) {
        this.variants = Collections.unmodifiableList(new ArrayList<>(variants));
    }

    /** Keeps the variants whose indexes are among the keys, in playlist order. */
    @Override
    public Object copy(List<?> keys) {
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < variants.size(); i++) {
            for (Object key : keys) {
                if (key instanceof Number && ((Number) key).intValue() == i) {
                    kept.add(variants.get(i));
                    break;
                }
            }
        }
        return new MultivariantInfo(kept);
    }
}
