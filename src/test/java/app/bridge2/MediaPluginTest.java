/*
 * Covers media pieces reached through PluginHandler: timestamp search in an MPEG program stream,
 * narrowing an HLS multivariant playlist to chosen variant indexes, RTSP track setup from a
 * DESCRIBE response, and resuming playback. It also covers the byte layout of encoded event
 * messages, posting decoder counters and queued video events, and track and seek callbacks. The
 * pack helper writes bytes whose SCR values, at 90 kHz, become the microsecond timestamps the seek
 * results are checked against. RTSP loads run on other threads, so the test polls the period under
 * its lock.
 */
package app.bridge2;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import app.channel.EventSink;
import app.hls.*;
import app.media.DecoderCounters;
import app.media.DescribeResponse;
import app.media.extract.*;
import app.media.metadata.EventMessage;
import app.media.source.QueueOutput;
import app.media.util.*;
import app.rtsp.*;
import app.upstream.*;
import app.video.*;
import cn.thinkingdata.analytics.tasks.b_2;
import java.io.*;
import java.util.*;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MediaPluginTest {
    static final long UNSET = MediaUtil.TIME_UNSET;

    /**
     * Writes only the low byte of each value, which lets header fields be passed as shifted longs.
     */
    static void w(ByteArrayOutputStream o, long... b) {
        for (long x : b) o.write((int) x);
    }

    /** A pack header with SCR s, stuffing, an optional system header and one PES packet. */
    static void pack(ByteArrayOutputStream o, long s, int stuff, int sys, int pes) {
        // Writes the program stream pack start code, six bytes holding the SCR with marker bits,
        // the mux rate, and a stuffing length. Then optional stuffing, a system header (start code
        // 0xBB) and a PES packet (0xE0) of the given payload sizes.
        w(o, 0, 0, 1, 0xBA, 0x44 | s >> 27 & 0x38 | s >> 28 & 3, s >> 20, s >> 12 & 0xF8 | 4 | s >> 13 & 3, s >> 5,
                s << 3 & 0xF8 | 4, 1, 0, 0, 3, 0xF8 | stuff);
        for (int i = 0; i < stuff; i++) o.write(0xFF);
        if (sys > 0) w(o, 0, 0, 1, 0xBB, 0, sys);
        o.write(new byte[sys], 0, sys);
        w(o, 0, 0, 1, 0xE0, 0, pes);
        o.write(new byte[pes], 0, pes);
    }

    /**
     * Runs one search with no timestamp offset and compares type, timestamp and position as one
     * string, so a failure shows all three.
     */
    static void seek(byte[] d, long from, long target, int type, long ts, long pos) throws IOException {
        SearchResult r = new PluginHandler(new TimeAdjuster(TimeAdjuster.NO_OFFSET))
                .findSeekPosition(new ExtractorSource(d, from), target);
        assertEquals(type + "/" + ts + "/" + pos, r.type + "/" + r.timestamp + "/" + r.position);
    }

    @Test
    public void programStreamSeekFindsThePack() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        w(o, 0, 0, 0);
        pack(o, 90000, 2, 6, 20);
        // The packs start at b and c. Their SCRs of 180000 and 270000 ticks are 2 s and 3 s at 90
        // kHz, while the first pack's 90000 is 1 s.
        int b = o.size();
        pack(o, 180000, 0, 0, 10);
        int c = o.size();
        pack(o, 270000, 5, 3, 30);
        int end = o.size();
        w(o, 0, 0, 1, 0xB9);
        byte[] d = o.toByteArray();
        // A target before the first pack (0.5 s < 1 s) gives type −1 with that pack's time and the
        // search start.
        seek(d, 0, 500_000, -1, 1_000_000, 0);
        seek(d, b, 500_000, -1, 2_000_000, b);
        // 2.7 s falls in the second pack, found at b + 4. 3.05 s falls in the third, found at c +
        // 4, both with no timestamp reported.
        seek(d, 0, 2_700_000, 0, UNSET, b + 4);
        seek(d, 0, 3_050_000, 0, UNSET, c + 4);
        // A target past the last pack (3 s) gives type −2 with the last timestamp and the position
        // after that pack.
        seek(d, 0, 9_000_000, -2, 3_000_000, end);
        byte[] bad = Arrays.copyOf(d, b);
        // Clearing the first SCR byte of the first pack, which holds its marker bits, leaves no
        // readable timestamp.
        bad[7] = 0;
        assertSame(SearchResult.NO_TIMESTAMP, new PluginHandler(new TimeAdjuster(0))
                .findSeekPosition(new ExtractorSource(bad, 0), 0));
    }

    @Test
    public void playlistParserNarrowsToTheKeys() throws IOException {
        MultivariantInfo mv = new MultivariantInfo(Arrays.asList("a", "b", "c"));
        ResponseParser inner = (u, s) -> mv;
        ParserFactory f = new ParserFactory() {
            public ResponseParser createPlaylistParser(MultivariantInfo m, MediaPlaylistInfo p) { return inner; }
            public ResponseParser createPlaylistParser() { return inner; }
        };
        Uri u = Uri.parse("http://h/m.m3u8");
        SourceInputStream in = new SourceInputStream(new ByteArrayInputStream(new byte[0]));
        MediaPlaylistInfo prev = new MediaPlaylistInfo();
        // Keys 2 and 0 keep variants at indexes 0 and 2 in playlist order, giving a and c.
        Object narrowed = new PluginHandler(f, Arrays.asList(2, 0), 16, false).createPlaylistParser(mv, prev).loadContent(u, in);
        assertEquals(Arrays.asList("a", "c"), ((MultivariantInfo) narrowed).variants);
        // An empty key list, or a null one, returns the inner parser's result unchanged.
        assertSame(mv, new PluginHandler(f, Collections.emptyList(), 16, false).createPlaylistParser().loadContent(u, in));
        assertSame(mv, new PluginHandler(f, null, 16, false).createPlaylistParser(mv, prev).loadContent(u, in));
    }

    static RtspSession session(PeriodTimeline tl) {
        return new RtspSession(Uri.parse("rtsp://h/s"), new RtspPeriod(new Handler(Looper.getMainLooper()),
                (t, i) -> new ByteArrayInputStream(new byte[] {1, 2, 3}), tl).listener);
    }

    /**
     * Builds a DESCRIBE response whose SDP has an optional range attribute and one media
     * description per rtpmap, then sets up the tracks on a new session.
     */
    static RtspSession describe(PeriodTimeline tl, String range, String... maps) throws Exception {
        List<MediaDescription> m = new ArrayList<>();
        for (String r : maps) m.add(new MediaDescription(96, Collections.singletonMap("rtpmap", r)));
        RtspSession s = session(tl);
        new PluginHandler(s).setupTracks(new DescribeResponse(new RtspHeaders(Collections.emptyMap()),
                new SessionDescription(range == null ? Collections.emptyMap() : Collections.singletonMap("range", range), m)));
        return s;
    }

    @Test
    public void rtspTracksTimelineAndResume() throws Exception {
        PeriodTimeline tl = new PeriodTimeline();
        RtspSession s = describe(tl, "npt=0-10.5", "97 h264/90000", "98 MP2T/90000", "99 opus/48000/2");
        RtspPeriod p = s.listener.period;
        // Of the three tracks, the MP2T one gets no loader, leaving two.
        assertEquals(2, p.loaders.size());
        // Loads finish on background threads. This waits up to about 5 s, reading the count under
        // the period's lock.
        for (int i = 0; i < 500; i++) {
            synchronized (p) { if (p.completedLoads == 2) break; }
            Thread.sleep(10);
        }
        synchronized (p) { assertEquals(2, p.completedLoads); }
        assertTrue(s.hasTimeline && tl.seekable && !tl.live && !tl.placeholder);
        // npt=0-10.5 gives a seekable, non-live timeline of 10.5 s = 10_500_000 µs.
        assertEquals(10_500_000, tl.durationUs);
        assertNull(p.getFailure());

        PeriodTimeline live = new PeriodTimeline();
        // With no range, the timeline is live, not seekable, and of unset duration.
        assertTrue(describe(live, null, "96 VP8/90000").hasTimeline);
        assertTrue(live.live && !live.seekable && live.durationUs == UNSET);
        assertEquals("SDP format error.", describe(tl, "npt=x", "96 VP8/90000").listener.period.getFailure().getMessage());
        // A session whose only track is MP2T fails with no playable track and never publishes a
        // timeline.
        RtspSession none = describe(tl, null, "98 MP2T/90000");
        assertEquals("No playable track.", none.listener.period.getFailure().getMessage());
        assertFalse(none.hasTimeline);

        List<String> sent = new ArrayList<>();
        s.sender = sent::add;
        // State 2 with a pending seek of 1_500_000 µs makes resume send a request with range
        // npt=1.500- and move to state 1.
        s.state = 2;
        s.pendingSeekUs = 1_500_000;
        new PluginHandler(s).resumePlayback();
        assertEquals(1, s.state);
        assertTrue(sent.get(0), sent.get(0).contains("Range: npt=1.500-"));
        // Resuming again from state 1 is refused.
        assertThrows(IllegalStateException.class, () -> new PluginHandler(s).resumePlayback());
    }

    @Test
    public void eventMessageLayoutAndStreamReset() {
        PluginHandler h = new PluginHandler(12);
        // The first, longer message is encoded first, so the second result shows the output holds
        // only the new message.
        h.encodeMessage(new EventMessage("urn:long:scheme", "value", 1, 2, new byte[] {9, 9, 9}));
        // The expected layout is scheme and value, each NUL-terminated, then 3000 as eight
        // big-endian bytes (0x0BB8), then 0x0102 as eight bytes, then the data.
        assertArrayEquals(new byte[] {'u', 0, 'v', 0, 0, 0, 0, 0, 0, 0, 0x0B, (byte) 0xB8, 0, 0, 0, 0, 0, 0, 1, 2, 7},
                h.encodeMessage(new EventMessage("u", "v", 3000, 0x0102, new byte[] {7})));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void countersVideoEventsAndTrackSink() throws IOException {
        List<Object> got = new ArrayList<>();
        Consumer<Object> listener = got::add;
        DecoderCounters c = new DecoderCounters();
        new PluginHandler(new Handler(Looper.getMainLooper()), listener, 0, false).postCounters(c);
        // Without a handler, nothing is posted. With one, the counters arrive only after the main
        // looper runs, and only once.
        new PluginHandler(null, listener, 0, false).postCounters(c);
        assertTrue(got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(c), got);

        PluginHandler q = new PluginHandler(0);
        List<Object> queue = (List<Object>) q.payload;
        VideoEvent e = new VideoEvent("initialized");
        queue.add(e);
        queue.add(new VideoErrorEvent("c", "boom", null));
        // With no sink set, flushing keeps the queued events.
        q.flushMessages();
        assertEquals(2, queue.size());
        q.target = new b_2(new EventSink() {
            public void success(Object event) { got.add(event); }
            public void error(String code, String message, Object details) { got.add(code + ":" + message); }
        });
        q.flushMessages();
        // A plain event goes to success. An error event goes to error with code VideoError and its
        // message, and a flush with a sink empties the queue.
        assertEquals(Arrays.asList(c, e, "VideoError:boom"), got);
        assertTrue(queue.isEmpty());

        QueueOutput out = new QueueOutput();
        PluginHandler sink = new PluginHandler(out, null, 0, false);
        assertSame(out, sink.selectTrack(0, 2));
        sink.onSeekMap(new SeekPoints());
        PluginHandler searcher = new PluginHandler(new TimeAdjuster(0));
        // After a search, onSeekFinished resets the scratch buffer to the shared empty array with
        // no bytes left.
        searcher.findSeekPosition(new ExtractorSource(new byte[64], 0), 0);
        searcher.onSeekFinished();
        assertEquals(0, ((ParsableBuffer) searcher.payload).bytesLeft());
        assertSame(MediaUtil.EMPTY_BYTES, ((ParsableBuffer) searcher.payload).data);
    }
}
