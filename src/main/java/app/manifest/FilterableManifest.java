package app.manifest;

import java.util.List;

/** A manifest that can be narrowed to some of its streams. */
public interface FilterableManifest {
    /** A copy holding only the streams named by the keys (stream indexes). */
    Object copy(List<?> keys);
}
