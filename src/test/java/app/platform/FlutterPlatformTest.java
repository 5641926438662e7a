/*
 * Tests platform-side channel plumbing under Robolectric: method channels reached through
 * MainActivity's Dart messenger, a basic message channel on a LocalMessenger, and the many roles
 * of PlatformHelper, chosen by its constructor arguments. call encodes a method call with the
 * given codec and sends it; the reply becomes the decoded result, "notImplemented" for a null
 * reply, or "code:message" for a CallError. The remaining tests cover editing-state maps, snapshot
 * updates, a type registry, SCO audio routing, font delivery on the main executor, socket stream
 * ends, storage helpers and log cleanup.
 */
package app.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.graphics.Typeface;
import android.media.*;
import android.widget.TextView;
import channel.*;
import java.io.*;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlutterPlatformTest {
    final host.LocalMessenger platform = new host.LocalMessenger();
    final Context ctx = RuntimeEnvironment.getApplication();
    int ready;
    messaging.Messenger dart;

    Object call(CallCodec codec, String channel, String method, Object args) {
        List<ByteBuffer> r = new ArrayList<>();
        // The reply list is read right after send, so this relies on the reply arriving during the
        // send call.
        dart.send(channel, codec.encodeCall(new MethodCall(method, args)), r::add);
        try {
            return r.get(0) == null ? "notImplemented" : codec.decodeEnvelope(r.get(0));
        } catch (CallError e) {
            return e.code + ":" + e.getMessage();
        }
    }

    @Test
    public void platformChannelsSetUpAtTheAppsStartAnswerThroughTheirCodecs() {
        BinaryCallCodec bin = BinaryCallCodec.INSTANCE;
        JsonCallCodec json = JsonCallCodec.INSTANCE;
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "p";
        info.activityInfo.name = "p.Translate";
        info.nonLocalizedLabel = "Translate";
        PackageManager pm = ctx.getPackageManager();
        // A text-processing activity is registered before MainActivity is set up, so the query can
        // return it, keyed by class name with its label as the value.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        dart = org.robolectric.Robolectric.buildActivity(com.ixrerel.ixrerel_mobile.MainActivity.class).setup().get().getDartMessenger();

        String views = "flutter/platform_views_2";
        assertEquals("error:Trying to create a platform view of unregistered type: web",
                call(bin, views, "create", Map.of("id", 1, "viewType", "web")));
        assertEquals(false, call(bin, views, "isSurfaceControlEnabled", null));
        // setClient answers null and an unknown method answers notImplemented; a known string key
        // answers its text, and an unknown key answers null.
        assertNull(call(json, "flutter/textinput", "TextInput.setClient", List.of(3, Map.of())));
        assertEquals("notImplemented", call(json, "flutter/textinput", "Other.call", null));
        assertEquals("OK", call(json, "flutter/localization", "Localization.getStringResource", Map.of("key", "ok")));
        assertNull(call(json, "flutter/localization", "Localization.getStringResource", Map.of("key", "no_such_key")));
        assertEquals(Map.of("p.Translate", "Translate"), call(bin, "flutter/processtext", "ProcessText.queryTextActions", null));
        assertEquals("notImplemented", call(bin, "flutter/processtext", "ProcessText.processTextAction", null));
    }

    @Test
    public void basicChannelRepliesAndAnswersNullWhenTheHandlerThrows() {
        MessageCodec codec = StandardCodec.INSTANCE;
        new MessageChannel(platform, "basic", codec, null).setMessageHandler((message, reply) -> {
            // The throwing handler still produces exactly one reply, and that reply is null.
            if (message.equals("boom")) throw new IllegalStateException();
            reply.reply(message + "!");
        });
        List<ByteBuffer> replies = new ArrayList<>();
        platform.peer.send("basic", codec.encode("hi"), replies::add);
        platform.peer.send("basic", codec.encode("boom"), replies::add);
        assertEquals("hi!", codec.decode(replies.get(0)));
        assertEquals(2, replies.size());
        assertNull(replies.get(1));
    }

    static state.Snapshot snap(Object... kv) {
        Map m = new HashMap();
        // Builds a Snapshot from alternating key and value arguments.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return new state.Snapshot(m);
    }

    @Test
    public void editingStateAndSnapshotUpdates() {
        assertEquals(Map.of("text", "ab", "selectionBase", 1, "selectionExtent", 2, "composingBase", -1, "composingExtent", -1),
                PlatformHelper.buildEditingState(1, 2, -1, -1, "ab"));
        PlatformHelper h = new PlatformHelper(20);
        ((HashMap) h.primary).put(null, List.of("a"));
        PlatformHelper.updateSnapshot(h, snap("b", 2));
        assertEquals(snap("b", 2), h.secondary);
        assertThrows(NullPointerException.class, () -> PlatformHelper.updateSnapshot(h, snap("a", 1)));
        assertEquals(snap("b", 2), h.secondary);
        // filterKeys keeps only the listed keys found in the snapshot; z is absent and is skipped.
        assertEquals(snap("b", 3), PlatformHelper.filterKeys(snap("a", 1, "b", 3), List.of("b", "z")));
        ((HashMap) h.primary).put("k", List.of());
        // With an empty list added under k, an update with c leaves secondary unchanged.
        PlatformHelper.updateSnapshot(h, snap("c", 1));
        assertEquals(snap("b", 2), h.secondary);
    }

    @Test
    public void typeRegistryAndParams() {
        PlatformHelper h = new PlatformHelper(13);
        List x = h.entriesFor("x");
        x.add(new binding.TypeEntry(CharSequence.class, Integer.class));
        // entriesFor returns the same list on every call for a name, so entries added to it stay
        // registered.
        assertSame(x, h.entriesFor("x"));
        h.entriesFor("y").add(new binding.TypeEntry(Object.class, Long.class));
        h.entriesFor("y").add(new binding.TypeEntry(String.class, Integer.class));
        // For String, x's CharSequence entry gives Integer and y's Object entry gives Long;
        // Integer appears once even though y's String entry also maps to it; for Integer, only the
        // Object entry matches.
        assertEquals(List.of(Integer.class, Long.class), h.findTargetTypes(String.class, Number.class));
        assertEquals(List.of(Long.class), h.findTargetTypes(Integer.class, Number.class));
        PlatformHelper p = new PlatformHelper(new StringBuilder());
        p.addParam(1, "a");
        p.addParam(null, "b");
        // Params print in insertion order inside the builder's simple class name, null values
        // included.
        assertEquals("StringBuilder{a=1, b=null}", p.toString());
    }

    static AudioDeviceInfo source(int type) {
        AudioDeviceInfo d = AudioDeviceInfoBuilder.newBuilder().setType(type).build();
        ReflectionHelpers.setField(ReflectionHelpers.getField(d, "mPort"), "mRole", 1);
        return d;
    }

    @Test
    public void scoRoutingPresentAbsentAndNonScoPreferred() {
        AudioManager am = ctx.getSystemService(AudioManager.class);
        ShadowAudioManager sam = shadowOf(am);
        AudioDeviceInfo sco = source(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
        audio.AudioConfig bt = new audio.AudioConfig(true, null);
        PlatformHelper h = new PlatformHelper(ctx, 1);
        // With no SCO input listed, routing calls back at once (ready becomes 1) and the router
        // stays inactive.
        h.routeAudio(bt, () -> ready++);
        assertEquals(1, ready);
        assertFalse(((sco.ScoRouter) h.secondary).routingActive);
        h.releaseAudioRoute();

        // Now an SCO input is listed, SCO is available off call and is a communication device, so
        // routing activates, selects it and calls back once.
        sam.setInputDevices(List.of(sco, source(AudioDeviceInfo.TYPE_BUILTIN_MIC)));
        sam.setIsBluetoothScoAvailableOffCall(true);
        sam.setAvailableCommunicationDevices(List.of(sco));
        h.routeAudio(bt, () -> ready++);
        sco.ScoRouter router = (sco.ScoRouter) h.secondary;
        assertEquals(2, ready);
        assertTrue(router.routingActive);
        assertSame(sco, am.getCommunicationDevice());
        ctx.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        ShadowLooper.idleMainLooper();
        // The connected-state broadcast does not call back again; a repeat route keeps the same
        // router and calls back once.
        assertEquals(2, ready);
        h.routeAudio(bt, () -> ready++);
        assertEquals(3, ready);
        assertSame(router, h.secondary);

        // A config naming the built-in speaker releases the SCO route: secondary and the
        // communication device are cleared, and the router unregisters its receiver and stops
        // routing.
        h.routeAudio(new audio.AudioConfig(true, source(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER)), () -> ready++);
        assertEquals(4, ready);
        assertNull(h.secondary);
        assertNull(am.getCommunicationDevice());
        assertFalse(router.receiverRegistered || router.routingActive);
    }

    @Test
    public void fontResultIsAppliedWhileTheHelperLivesAndFailuresCarryTheCode() {
        TextView view = new TextView(ctx);
        app.widget.TextHelper text = new app.widget.TextHelper(view);
        relay.Relay relay = new relay.Relay(new WeakReference<>(text));
        PlatformHelper h = new PlatformHelper(relay, new exec.MainExecutor());
        // Results go through the main executor, so nothing is applied to the text helper until the
        // looper runs.
        h.deliverResult(new fonts.FontResult(Typeface.MONOSPACE));
        assertNull(text.typeface);
        ShadowLooper.idleMainLooper();
        assertSame(Typeface.MONOSPACE, view.getTypeface());
        // With applyFont off, the later typeface is not applied, but the failure code 3 is still
        // recorded on the relay.
        text.applyFont = false;
        h.deliverResult(new fonts.FontResult(Typeface.SERIF));
        h.deliverResult(new fonts.FontResult(3));
        ShadowLooper.idleMainLooper();
        assertSame(Typeface.MONOSPACE, text.typeface);
        assertEquals(3, relay.failureReason);
        // The kind 21 run with a cleared weak reference only has to complete without throwing.
        new app.identifier.TaskRunnable2(Typeface.SERIF, new WeakReference<>(null), 21, false).run();
    }

    @Test
    public void socketEndsStorageFactoryAndLogUpload() throws Exception {
        var out = new ByteArrayOutputStream() {
            boolean closed;
            @Override public void close() { closed = true; }
        };
        conn.Endpoint end = new conn.Endpoint(new ByteArrayInputStream("ping".getBytes()), out);
        // Both ends wrap the connection's endpoint; closing the output end leaves the underlying
        // stream open, but closing the input end closes it.
        PlatformHelper pipe = new PlatformHelper(new holder.ContextHolder(new conn.Connection(end)));
        byte[] buf = new byte[8];
        assertEquals(4, pipe.input().read(buf, 0, 8));
        pipe.output().write("pong".getBytes(), 0, 4);
        pipe.output().close();
        assertEquals("pong", out.toString());
        assertFalse(out.closed);
        pipe.input().close();
        assertTrue(out.closed);

        // Kind 15 creates a storage helper bound to the context with built options; when Options
        // are passed in, their version carries through.
        storage.Helper s = new PlatformHelper(ctx, 15).create();
        assertSame(ctx, s.getContext());
        assertTrue(s.getOptions().built);
        assertEquals(3, new PlatformHelper(ctx, new config.Options(3)).create().getOptions().version);

        File dir = new File(ctx.getCacheDir(), "logs");
        dir.mkdirs();
        // Today's log file uses the same yyyyMMdd naming, and it is the file each upload leaves in
        // place; the first pass deletes both older files.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        for (String[] f : new String[][] {{"20200101.log", "a"}, {"20200102.log", "b"}, {today, "t"}}) {
            try (FileWriter w = new FileWriter(new File(dir, f[0]))) {
                w.write(f[1]);
            }
        }
        PlatformHelper logs = new PlatformHelper(0, false);
        logs.primary = dir;
        PlatformHelper.uploadLogs(logs);
        assertArrayEquals(new String[] {today}, dir.list());
        new File(dir, "20200103.log").createNewFile();
        new File(dir, "20200104.log").createNewFile();
        // On the second pass, with two new empty files, 20200104.log is kept next to today's file
        // and 20200103.log is removed.
        PlatformHelper.uploadLogs(logs);
        String[] left = dir.list();
        Arrays.sort(left);
        assertArrayEquals(new String[] {"20200104.log", today}, left);
    }
}
