/*
 * Checks that PluginHandler, built from a Context, resolves a transport backend name to a factory
 * instance by reading the application's manifest metadata once. The first lookup stores a
 * name-to-class map in payload. Later lookups use that map even after target is cleared. An
 * unknown name, or a class that does not exist, gives null.
 */
package app.bridge2;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import com.google.android.datatransport.cct.CctBackendFactory;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTransportBackendTest {

    @Test
    public void getBackendReadsManifestMetadataOnceAndCachesIt() {
        Application app = RuntimeEnvironment.getApplication();
        PluginHandler h = new PluginHandler(app, 0);
        assertEquals(CctBackendFactory.class, h.getBackend("cct").getClass());
        assertNull(h.getBackend("legacy"));
        // Clearing the context shows the second lookup is served from the cached map.
        h.target = null;
        assertNotNull(h.getBackend("cct"));
        // Swapping in a map whose class name cannot be loaded gives null instead of an exception.
        h.payload = Collections.singletonMap("x", "no.Such");
        assertNull(h.getBackend("x"));

        // No metadata: the empty map is cached too.
        h = new PluginHandler(new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                return null;
            }
        }, 0);
        // Without a package manager no metadata is read, and the resulting empty map is cached.
        // Restoring a real context afterwards still finds nothing.
        assertNull(h.getBackend("cct"));
        h.target = app;
        assertNull(h.getBackend("cct"));
    }
}
