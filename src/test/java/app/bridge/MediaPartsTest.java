/*
 * Tests three pieces through their public entry points: sample-time conversion and caption fan-out
 * in DispatchAdapter, loading an extractor by class name in PlatformHelper, and PayMethodHandler's
 * per-content-type media source factories. For captions, a Holder wraps two recording outputs, and
 * each DispatchAdapter feeds it a parsed payload. The recorders then log, in call order, which
 * output saw which timestamp and bytes. The factory test depends on fields being set before
 * loadSupplier is called: clientKey as the cache, executor as the data source factory, and extra
 * as the extractors factory.
 */
package app.bridge;

import static org.junit.Assert.*;

import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import app.caption.Holder;
import app.identifier.PayMethodHandler;
import app.media.TimeContext;
import app.platform.PlatformHelper;
import app.media.extract.SampleOutput;
import app.media.util.ParsableBuffer;
import ext.ExtensionLoader;
import java.util.*;
import media.MediaSourceFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import supplier.FactorySupplier;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {
    @Test
    public void sampleIndexAndCaptionsIntoHolderOutputs() {
        // With a 44100 rate and a 100000 limit, 1.5 s becomes 1.5 × 44100 = 66150. A negative time
        // clamps to 0, and 10 s (441000) clamps to limit − 1 = 99999.
        DispatchAdapter index = new DispatchAdapter(0, new TimeContext(44100, 100000));
        assertEquals(66150, index.convert(1_500_000));
        assertEquals(0, index.convert(-1));
        assertEquals(99999, index.convert(10_000_000));

        List<String> got = new ArrayList<>();
        Holder h = new Holder(new SampleOutput[] {recorder("a", got), recorder("b", got)});
        // An SEI payload of another type, then a GA94 caption payload, then the trailing bits.
        byte[] sei = {5, 2, 9, 9, 4, 13, (byte) 0xB5, 0, 0x31, 'G', 'A', '9', '4', 3, 0x41, -1, -4, -108, 32, -128};
        // The expected list shows both outputs, in array order, receiving the three caption bytes
        // at time 7, while the leading payload of the other type produces nothing.
        new DispatchAdapter(13, h).consume(7, new ParsableBuffer(sei));
        // Both outputs get the bytes after the second byte (1, 2, 3) at time 8. The payload
        // starting with 0x01 at time 9 adds no entry to the expected list.
        new DispatchAdapter(2, h).consume(8, new ParsableBuffer(new byte[] {0x41, 0, 1, 2, 3}));
        new DispatchAdapter(2, h).consume(9, new ParsableBuffer(new byte[] {0x01, 0, 1, 2, 3}));
        assertEquals(Arrays.asList("a7[-4, -108, 32]", "b7[-4, -108, 32]", "a8[1, 2, 3]", "b8[1, 2, 3]"), got);
    }

    /**
     * Keeps the bytes from the latest sampleData call and logs them with the output's name and the
     * time when sampleMetadata arrives, so each entry pairs a sample's data with its timestamp.
     */
    static SampleOutput recorder(String name, List<String> got) {
        return new SampleOutput() {
            byte[] data;

            public void sampleData(ParsableBuffer buffer, int length) {
                data = new byte[length];
                buffer.readBytes(data, 0, length);
            }

            public void sampleMetadata(long timeUs, int flags, int size) {
                got.add(name + timeUs + Arrays.toString(data));
            }
        };
    }

    /**
     * Needs a public no-argument constructor so ExtensionLoader can create it from its class name.
     */
    public static class Ext implements media.Extractor {
        public Ext() {
        }
    }

    @Test
    public void extensionExtractorLoadsOrIsMarkedMissing() {
        assertTrue(new PlatformHelper(new ExtensionLoader(Ext.class.getName())).createExtractor() instanceof Ext);
        // An unknown class name makes createExtractor return null rather than throw.
        PlatformHelper missing = new PlatformHelper(new ExtensionLoader("no.such.Extractor"));
        assertNull(missing.createExtractor());
        // Replacing the loader after a failed lookup still gives null, so the missing result is
        // remembered rather than retried.
        missing.primary = new ExtensionLoader(Ext.class.getName());
        assertNull(missing.createExtractor());
        // String can be loaded but is not an Extractor, and that case is reported as an exception,
        // not as missing.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new PlatformHelper(new ExtensionLoader(String.class.getName())).createExtractor());
        assertEquals("Error instantiating extension", e.getMessage());
    }

    @Test
    public void mediaSourceFactoryPerContentTypeIsCached() {
        PayMethodHandler p = new PayMethodHandler();
        p.clientKey = new HashMap<>();
        PlatformHelper dataSource = new PlatformHelper(0, false);
        p.executor = dataSource;
        p.extra = "extractors";
        Class<?>[] types = {DashMediaSource.Factory.class, SsMediaSource.Factory.class, HlsMediaSource.Factory.class,
                RtspMediaSource.Factory.class, MediaSourceFactory.class};
        // Content types 0 to 4 map, in order, to DASH, SmoothStreaming, HLS, RTSP and the generic
        // factory. Each supplier is cached, so a second call returns the same object.
        for (int i = 0; i < 5; i++) {
            FactorySupplier s = p.loadSupplier(i);
            assertSame(s, p.loadSupplier(i));
            MediaSourceFactory f = (MediaSourceFactory) s.get();
            assertEquals(types[i], f.getClass());
            // Only the RTSP factory (type 3) is built without the shared data source factory.
            assertSame(i == 3 ? null : dataSource, f.dataSourceFactory);
        }
        assertEquals("extractors", ((MediaSourceFactory) p.loadSupplier(4).get()).extractorsFactory);
        // An unrecognized type returns null, leaves no cache entry, and writes a debug log line
        // instead of failing.
        assertNull(p.loadSupplier(7));
        assertFalse(((Map<?, ?>) p.clientKey).containsKey(7));
        assertTrue(ShadowLog.getLogsForTag("DebugLog").stream().anyMatch(l -> l.msg.equals("Unrecognized contentType: 7")));
        PayMethodHandler bare = new PayMethodHandler();
        bare.clientKey = new HashMap<>();
        // With no executor set, building even the first factory ends in a NullPointerException.
        assertThrows(NullPointerException.class, () -> bare.loadSupplier(0));
    }
}
