package app.upstream;

import android.net.Uri;
import java.io.IOException;

/** Turns a loaded resource into an object (a loadable's parser). */
public interface ResponseParser {
    Object loadContent(Uri uri, SourceInputStream stream) throws IOException;
}
