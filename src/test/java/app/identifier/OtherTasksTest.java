/*
 * Drives many small task, dispatch and helper classes under Robolectric, mostly through
 * TaskRunnable, TaskRunnable2, DispatchAdapter and PluginHandler, each built with a numeric kind
 * next to its operands. Before each test a loopback HttpServer serves byte arrays from pages by
 * request path and appends any non-empty request body to got. got also gathers callback results
 * within a test, so several assertions depend on the order in which items were added. Res and
 * Scope are minimal recorders for method results and scope state. Asynchronous work is settled by
 * idling the main looper, sometimes in a polling loop with short sleeps.
 */
package app.identifier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import accessibility.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.*;
import apimanager.*;
import app.bridge.*;
import app.bridge2.PluginHandler;
import app.cache.*;
import app.events.*;
import app.flow.*;
import app.flow.internal.*;
import app.holder.ResultHolder;
import app.image.*;
import app.record.*;
import app.rtsp.*;
import app.task.*;
import app.webview.*;
import channel.*;
import com.google.android.gms.common.ConnectionResult;
import com.sun.net.httpserver.HttpServer;
import gallery.GalleryHelper;
import io.sentry.*;
import io.sentry.android.replay.capture.*;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.jvm.functions.*;
import org.junit.*;
import org.robolectric.*;
import registry.*;
import webview.*;

@org.junit.runner.RunWith(RobolectricTestRunner.class)
public class OtherTasksTest {
  final Context app = RuntimeEnvironment.getApplication();
  final List<Object> got = new ArrayList<>();
  final Map<String, byte[]> pages = new HashMap<>();
  HttpServer server;
  String base;

  /**
   * Keeps only the latest outcome: a null success is stored as "ok", and an error keeps its code
   * only for SAVE_FAILED and its message otherwise, which is the form the assertions compare.
   */
  static class Res implements MethodResult {
    Object v;
    public void success(Object o) { v = o == null ? "ok" : o; }
    public void error(String c, String m, Object d) { v = c.equals("SAVE_FAILED") ? c : m; }
    public void notImplemented() { }
  }

  /**
   * Holds one transaction and one replay id, so the scope callbacks can be checked by reading the
   * fields back.
   */
  static class Scope implements IScope {
    ITransaction t;
    String id;
    public ITransaction getTransaction() { return t; }
    public void clearTransaction() { t = null; }
    public String getReplayId() { return id; }
    public void setReplayId(String r) { id = r; }
  }

  // Loopback server: pages by path, else 404.
  @Before
  public void serve() throws IOException {
    // Port 0 lets the system pick a free port; base is then built from the port actually bound.
    server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      // The request body is read before replying so posted payloads reach got; a missing page
      // answers 404 with length -1, meaning no body is sent.
      byte[] in = x.getRequestBody().readAllBytes(), b = pages.get(x.getRequestURI().getPath());
      if (in.length > 0) got.add(new String(in));
      x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
      if (b != null) x.getResponseBody().write(b);
      x.close();
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stop() {
    server.stop(0);
    // RecordUploader.endpoint is static, so it is reset here to keep one test's endpoint out of
    // the next test.
    RecordUploader.endpoint = null;
  }

  @Test
  public void accessibilityOptionsAndTypeCodes() {
    // An action rebuilt from id 4096 alone, with no platform action, is expected to equal
    // SCROLL_FORWARD and share its hash code.
    AccessibilityActionCompat f = AccessibilityActionCompat.SCROLL_FORWARD, same = new AccessibilityActionCompat(null, 4096, null);
    assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", f.toString());
    assertTrue(f.equals(same) && f.hashCode() == same.hashCode());
    assertFalse(f.equals(AccessibilityActionCompat.SCROLL_BACKWARD) || f.equals(null));
    // When a platform action is given, toString ends with that action's label instead of a
    // constant name.
    assertTrue(new AccessibilityActionCompat(new AccessibilityNodeInfo.AccessibilityAction(7, "Zoom"), 7, null).toString().endsWith(": Zoom"));
    var node = new AccessibilityNodeInfo();
    node.setUniqueId("u");
    node.setTextSelectable(true);
    assertTrue("u".equals(NodeInfoHelper.getUniqueId(node)) && NodeInfoHelper.isTextSelectable(node));
    assertEquals(Insets.of(0, 0, 0, 5), ViewCompatHelper.bottomInsets(5));

    // build() takes a copy of the settings: changing retryCount to 9 afterwards leaves the built
    // Options at 3, and flags never set stay false.
    var ob = new OptionsBuilder();
    ob.enabledB = true;
    ob.retryCount = 3;
    Options o = ob.build();
    ob.retryCount = 9;
    assertTrue(!o.enabledA && o.enabledB && !o.enabledC && o.retryCount == 3);
    // type[i] pairs with code[i]; for example type 2 maps to 10, type 22 maps to 1 << 30, and type
    // 7 maps to 0.
    int[] type = {2, 5, 29, 42, 23, 22, 7}, code = {10, 11, 12, 16, 15, 1 << 30, 0};
    for (int i = 0; i < 7; i++) assertEquals(code[i], new TypeCodeMapper(9, type[i]).toTypeCode());
  }

  @Test
  public void taskRunnableKinds() throws Exception {
    var host = new TaskHost();
    var cfg = new EncoderConfig(null);
    // Kind 0 hands the EncoderConfig to the host and to the listener, which is why cfg is the
    // first item in got.
    new TaskRunnable(host, cfg, (callback.ConfigListener) got::add, 0).run();
    var dt = new DispatchTarget(new TransportRequest(0));
    // Kind 1, with a transport config holding null, records the resulting NullPointerException on
    // the dispatch target rather than throwing it.
    new TaskRunnable(host, dt, new DispatchAdapter(0, new app.transport.TransportConfig(9, null)), 1).run();
    assertTrue(host.config == cfg && dt.error instanceof NullPointerException);
    var r = new Res();
    // Kind 2 answers a stop call with an error when no call session exists; Res keeps the error
    // message.
    new TaskRunnable(host, new request.PendingRequest(new MethodCall("stop", null), r),
        new DispatchAdapter(0, new app.binding.BindingHolder(app, null)), 2).run();
    assertEquals("A call session is required", r.v);
    var reg = new Registry();
    var e = new RegistryEntry("n", 1);
    // Kind 3 stores the entry under its name and reports a null success, which Res turns into
    // "ok".
    new TaskRunnable(reg, e, r, 3).run();
    assertTrue(reg.entries.get("n") == e && "ok".equals(r.v));

    var main = new Handler(Looper.getMainLooper());
    // Kind 12 runs the callable and hands its value to the consumer on the main handler; the
    // throwing callable hands over null, so after idling got holds cfg, 7 and null in that order.
    new TaskRunnable(main, (worker.ResultCallable) () -> 7, (ResultConsumer) got::add, 12).run();
    new TaskRunnable(main, (worker.ResultCallable) () -> { throw new IOException(); }, (ResultConsumer) got::add, 12).run();
    idleMainLooper();
    assertEquals(Arrays.asList(cfg, 7, null), got);

    // When toAlbum is false the expected answer is the URI of this inserted row; when it is true
    // the answer is Pictures.
    var img = app.getContentResolver().insert(GalleryHelper.contentUri, new ContentValues());
    for (boolean album : new boolean[] {true, false}) {
      new TaskRunnable(new GalleryHelper(app), r, new MethodCall("q", Map.of("toAlbum", album)), 10).run();
      assertEquals(List.of(album ? "Pictures" : img.toString()), r.v);
    }

    pages.put("/p", "hi".getBytes());
    // The four cases are: no call at all, arguments that are not a Map, options without a url, and
    // a valid url served by the loopback server with body "hi".
    Object[] args = {null, "s", Map.of("options", 1), Map.of("options", Map.of("url", base + "/p"))};
    String[] expected = {"arguments are null", "arguments must be a Map", "Request url is required", "hi"};
    for (int i = 0; i < 4; i++) {
      r.v = null;
      new TaskRunnable(new plugin.RequestManager(), i == 0 ? null : new MethodCall("request", args[i]), r, 6).run();
      // The request finishes asynchronously, so the loop polls up to 500 times with 10 ms sleeps
      // and idles the main looper until Res holds a value.
      for (int n = 0; r.v == null && n < 500; n++) {
        Thread.sleep(10);
        idleMainLooper();
      }
      // A successful reply is a map whose body field is compared; an error is compared as a string
      // by its ending.
      assertTrue(String.valueOf(r.v instanceof Map ? ((Map) r.v).get("body") : r.v).endsWith(expected[i]));
    }

    // Builds a zip with the single entry a/i; extracting it should leave only directory a and
    // remove the stale file old.
    var zip = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(zip)) {
      z.putNextEntry(new ZipEntry("a/i"));
    }
    pages.put("/pkg.zip", zip.toByteArray());
    var dir = new File(app.getCacheDir(), "pkg");
    dir.mkdirs();
    new File(dir, "old").createNewFile();
    var pm = new offline.OfflinePackageManager(dir.getPath());
    // For both the good zip and the 404 path, the run clears the downloading flag; the zip leaves
    // only a, while the failed download leaves the directory empty.
    for (String path : new String[] {"/pkg.zip", "/x"}) {
      pm.downloading = true;
      new TaskRunnable(pm, new resource.ResourceInfo(base + path), new download.DownloadCallback(pm), 7).run();
      assertFalse(pm.downloading);
      assertEquals(path.equals("/x") ? "[]" : "[a]", Arrays.toString(dir.list()));
    }
  }

  @Test
  public void taskRunnable2Kinds() throws Exception {
    CompletionNotifier[] n = {null};
    // The callback records the task only if it runs while holding the notifier's own lock, and
    // records null otherwise, so got.get(0) == done shows the lock was held.
    n[0] = new CompletionNotifier(t -> got.add(Thread.holdsLock(n[0].lock) ? t : null));
    var done = new CompletedTask(1, null);
    new TaskRunnable2(10, done, n[0]).run();
    // The policy is read inside the new thread; got ends with two items, the completed task and
    // that policy, which must differ from LAX.
    var t = new app.executor.ThreadConfig("io", true).newThread(() -> {
      got.add(StrictMode.getThreadPolicy());
      throw new IllegalStateException();
    });
    t.setUncaughtExceptionHandler((th, e) -> got.add(e));
    t.start();
    t.join(5000);
    assertTrue(got.size() == 2 && got.get(0) == done && !got.get(1).toString().equals(StrictMode.ThreadPolicy.LAX.toString()));

    var web = new WebView(app);
    // Kind 22 evaluates the string as JavaScript on the WebView.
    new TaskRunnable2(22, web, "f()").run();
    assertEquals("f()", shadowOf(web).getLastEvaluatedJavascript());
    var cm = app.getSystemService(ConnectivityManager.class);
    var w = new app.network.NetworkWatcher(cm);
    cm.registerDefaultNetworkCallback(w);
    // Kind 23 unregisters the watcher from the ConnectivityManager it was built with, leaving no
    // network callbacks.
    new TaskRunnable2(23, w, w).run();
    assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());

    // Kind 99 catches the function's failure and stores an unsuccessful result whose code starts
    // with the upload-error text and the exception class; when the function returns null,
    // lastResult ends up null.
    new TaskRunnable2(99, null, new ResultHolder(q -> { throw new IllegalStateException("boom"); })).run();
    assertFalse(ResultHolder.lastResult.success);
    assertTrue(ResultHolder.lastResult.resultCode.startsWith("static data rpc upload error, java.lang.IllegalState"));
    new TaskRunnable2(99, null, new ResultHolder(q -> null)).run();
    assertNull(ResultHolder.lastResult);

    var c = Robolectric.buildActivity(android.app.Activity.class).create();
    var cb = new app.recreate.RecreationCallbacks(null);
    // After the kind 26 and 27 runs and start(), cb tracks the created activity while its started
    // flag stays false.
    new TaskRunnable2(26, cb, c.get()).run();
    ((android.app.Application) app).registerActivityLifecycleCallbacks(cb);
    new TaskRunnable2(27, app, cb).run();
    c.start();
    assertTrue(!cb.started && cb.currentActivity == c.get());
    // Kind 28, given a string and null, only has to complete without throwing.
    new TaskRunnable2(28, "x", null).run();

    got.clear();
    pages.put("/ok", new byte[0]);
    // Two records are stored first; the upload to /ok succeeds, and the one to /down gets a 404.
    RecordPref.add(app, "r1");
    RecordPref.add(app, "r2");
    RecordUploader.endpoint = base + "/ok";
    new TaskRunnable2(19, "p", app).run();
    RecordUploader.endpoint = base + "/down";
    new TaskRunnable2(19, "q", app).run();
    // The posted bodies show the new record sent before the stored ones; after the failed send,
    // only q remains stored.
    assertEquals(List.of("p", "r1", "r2", "q"), got);
    assertEquals("[q]", ((Map) RecordPref.load(app).b).values().toString());
  }

  @Test
  public void connectionResultAndDispatcherDrain() {
    var mgr = new ConnectionManager(Looper.getMainLooper());
    var key = new ClientKey("api");
    var client = new com.google.android.gms.common.internal.a_2();
    var conn = new ClientConnection(mgr, client);
    var h = new PayMethodHandler();
    h.pendingResult = mgr;
    h.clientKey = key;
    h.extra = client;
    mgr.clients.put(key, conn);
    var bad = new ConnectionResult(4);
    h.onConnectionFailed(bad);
    // The failure is delivered through the manager's looper, so the connection sees it only after
    // idling.
    assertNull(conn.lastFailure);
    idleMainLooper();
    assertTrue(conn.lastFailure == bad);
    // With sign-in required and a code 0 result, the handler passes its accessor and scope set to
    // the client and marks itself closed.
    client.signInRequired = true;
    h.activity = (app.auth.AccountAccessor) () -> null;
    h.executor = Set.of("scope");
    h.onConnectionFailed(new ConnectionResult(0));
    idleMainLooper();
    assertTrue(h.closed && client.requestedAccessor == h.activity && client.requestedScopes == h.executor);
    var signIn = new ConnectionResult(10);
    // A direct sign-in failure reaches the connection at once and disconnects the client with a
    // reason starting "onSignInFailed for ".
    h.handleSignInFailure(signIn);
    assertTrue(conn.lastFailure == signIn && client.disconnectReason.startsWith("onSignInFailed for "));

    got.clear();
    List<Runnable> sent = new ArrayList<>();
    // The inner dispatcher only queues runnables in sent, so the bounded dispatcher's drain, with
    // a limit of 1, can be run by hand.
    var bd = new app.dispatch.BoundedDispatcher(new app.coroutine.TaskDispatcher() {
      public void dispatch(Object c, Runnable b) { sent.add(b); }
    }, 1);
    for (int i = 0; i < 20; i++) {
      int k = i;
      // Task 3 throws ArithmeticException from the division by zero; every other task records its
      // index.
      bd.dispatch(() -> got.add(k == 3 ? 1 / 0 : k));
    }
    var th = Thread.currentThread();
    // The drain reports task 3's exception to this thread's handler and keeps going; after 16
    // items it dispatches itself again, so sent gains the same runnable a second time, and that
    // second run handles the last four tasks.
    th.setUncaughtExceptionHandler((t, e) -> got.add(e.getMessage()));
    sent.get(0).run();
    th.setUncaughtExceptionHandler(null);
    assertTrue(got.size() == 16 && got.get(3).equals("/ by zero") && sent.size() == 2);
    sent.get(1).run();
    assertTrue(got.size() == 20 && sent.get(0) == sent.get(1));
  }

  @Test
  public void webViewTasks() throws Exception {
    var owner = new PluginHandler(app, 9);
    var out = new ByteArrayOutputStream();
    var cr = shadowOf(app.getContentResolver());
    // Writes to Downloads are captured by registering an output stream for the first inserted
    // row's URI.
    cr.registerOutputStream(Uri.parse(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1"), out);
    var r = new Res();
    // A saved text file reports ok, its bytes reach the stream, and the insert sets a relative
    // path under Download.
    new WebViewTask(owner, "a.txt", "hi".getBytes(), "text/plain", r).run();
    idleMainLooper();
    assertTrue("ok".equals(r.v) && out.toString().equals("hi"));
    assertEquals("Download/Lumio", cr.getInsertStatements().get(0).getContentValues().getAsString("relative_path"));
    // The second save, with name b and type t, fails, and Res keeps the SAVE_FAILED code.
    new WebViewTask(owner, "b", new byte[1], "t", r).run();
    idleMainLooper();
    assertEquals("SAVE_FAILED", r.v);

    var tree = new java.util.concurrent.atomic.AtomicReference<Map>();
    var latch = new java.util.concurrent.CountDownLatch(1);
    // The task fills the reference with a view-tree map and counts down the latch; the windows
    // entry describes the FrameLayout.
    new WebViewTask(tree, new android.widget.FrameLayout(app), null, latch, null).run();
    assertTrue(latch.getCount() == 0 && tree.get().get("windows").toString().contains("type=android.widget.FrameLayout"));

    var m = new host.LocalMessenger();
    var sc = new ServiceConnector(m);
    var p = new WebViewClientProxy(new WebViewClientApi(sc));
    ((InstanceManager) sc.instanceManager).getIdentifierForStrongReference(p);
    for (String name : new String[] {"Login", "HttpAuth"}) {
      // Each handler decodes the message it receives into got and replies null.
      m.peer.setMessageHandler("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceived" + name + "Request", (b, reply) -> {
        got.add(sc.getCodec().decode(b));
        reply.send(null);
      });
    }
    var w = new WebView(app);
    var auth = new HttpAuthHandler();
    p.onReceivedLoginRequest(w, "r", "a", "g");
    p.onReceivedHttpAuthRequest(w, auth, "h", "r");
    new WebViewClientProxy(new WebViewClientApi(sc)).onReceivedLoginRequest(w, "r", "a", "x");
    idleMainLooper();
    // Only the two calls from the registered proxy arrive, each as an argument list headed by the
    // proxy and the WebView.
    assertEquals(List.of(List.of(p, w, "r", "a", "g"), List.of(p, w, auth, "h", "r")), got);
  }

  @Test
  public void sentryScopeCallbacks() {
    var s = new Scope();
    ITransaction t = new ITransaction() { };
    s.t = t;
    ITransaction[] h = {null};
    // Kind 24 copies the scope's transaction into h; kind 23 clears the scope's transaction only
    // when it is the listener's active one, so the first run leaves s.t in place.
    new DispatchAdapter(24, h).run(s);
    var g = new io.sentry.android.core.internal.gestures.SentryGestureListener();
    new DispatchAdapter(23, g).run(s);
    assertTrue(h[0] == t && s.t == t);
    g.activeTransaction = t;
    new DispatchAdapter(23, g).run(s);
    assertNull(s.t);
    var buffering = new kotlin.jvm.internal.Ref.BooleanRef();
    // Kinds 25 and 26 take the replay id from the buffer and session strategies, kind 27 takes it
    // from null or another value, and kind 28 sets buffering true only while the id equals
    // IScope.EMPTY_ID.
    Object[] targets = {new BufferCaptureStrategy("b"), new SessionCaptureStrategy("c"), null, "d"};
    String[] ids = {"b", "c", IScope.EMPTY_ID, "d"};
    for (int i = 0; i < 4; i++) {
      new DispatchAdapter(i < 2 ? 25 + i : 27, targets[i]).run(s);
      new DispatchAdapter(28, buffering).run(s);
      assertTrue(ids[i].equals(s.id) && buffering.element == (i == 2));
    }
    ILogger log = new ILogger() {
      public void log(SentryLevel l, String f, Object... a) { got.add(l + String.format(f, a)); }
      public void log(SentryLevel l, String f, Throwable e) { }
    };
    // A type mismatch is logged at DEBUG, naming the value's class and the expected class.
    new DispatchAdapter(0, log).accept("x", Integer.class);
    assertEquals(List.of("DEBUGjava.lang.String is not java.lang.Integer"), got);
  }

  @Test
  public void glideLocksBitmapsAndDecoding() throws Exception {
    // Kind 14 exposes a lock map in target and a lock pool in payload.
    var locks = new PluginHandler(14);
    Map<String, WriteLock> map = (Map) locks.target;
    for (int i = 0; i < 12; i++) {
      var w = new WriteLock();
      // The first lock has two holders, so one unlock keeps it mapped and a second removes it;
      // after each round the map is empty and the lock fully released.
      w.holders = i == 0 ? 2 : 1;
      for (int j = 0; j < w.holders; j++) w.lock.lock();
      map.put("k", w);
      locks.unlock("k");
      assertEquals(i == 0, map.get("k") == w);
      if (i == 0) locks.unlock("k");
      assertTrue(map.isEmpty() && ((java.util.concurrent.locks.ReentrantLock) w.lock).getHoldCount() == 0);
    }
    // Twelve released locks leave ten of them in the pool.
    assertEquals(10, ((ArrayDeque) ((LockPool) locks.payload).items).size());
    map.put("k", new WriteLock());
    // Releasing a lock with no holders fails with "Cannot release"; a map whose remove hands back
    // a different lock fails with "Removed the wrong".
    assertTrue(assertThrows(IllegalStateException.class, () -> locks.unlock("k")).getMessage().startsWith("Cannot release"));
    locks.target = new HashMap<Object, Object>(map) {
      public Object remove(Object k) { return new WriteLock(); }
    };
    map.get("k").holders = 1;
    assertTrue(assertThrows(IllegalStateException.class, () -> locks.unlock("k")).getMessage().startsWith("Removed the wrong"));

    var in = new PassthroughStream(null);
    var d = new PluginHandler(0, in, null);
    var recycler = new BitmapRecycler(1);
    var bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    d.deliverBitmap(bm, recycler);
    in.exception = new IOException();
    // While the stream has no exception deliverBitmap passes; once the stream holds one, that same
    // exception is thrown and the bitmap goes to the recycler's pool.
    assertSame(in.exception, assertThrows(IOException.class, () -> d.deliverBitmap(bm, recycler)));
    assertEquals(List.of(bm), recycler.pooled);
    var buffered = new BufferedStream(null, 64);
    new PluginHandler(0, null, buffered).resetBuffer();
    // After resetBuffer the mark limit reads 64, the size the stream was built with.
    assertEquals(64, buffered.getMarkLimit());
    var png = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.PNG, 100, png);
    var src = ImageDecoder.createSource(png.toByteArray());
    // Decoding a plain PNG through the animated path fails with an unexpected drawable type
    // message.
    assertTrue(assertThrows(IOException.class, () -> PluginHandler.decodeAnimated(src, 1, 1, new DecodeOptions()))
        .getMessage().startsWith("Received unexpected drawable type"));
  }

  @Test
  public void flowListenersWebBridgeAndPosting() throws Exception {
    var C = new Continuation<Object>() {
      public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
      public void resumeWith(Object o) { }
    };
    Collector sink = (v, c) -> got.add(v) ? Unit.INSTANCE : null;
    GuardedCollector[] kept = {null};
    Function2 block = (g, c) -> {
      kept[0] = (GuardedCollector) g;
      for (int i = 1; i < 4; i++) kept[0].emit(i, (Continuation) c);
      return Unit.INSTANCE;
    };
    // Kind 28 builds a guarded flow: collecting gives 1, 2, 3 from the block and then 4 from the
    // source, and emitting through the kept collector after collect returns throws
    // IllegalStateException.
    var flow = new PluginHandler(28, (Source) (h, c) -> h.emit(4, c), block);
    flow.collect(sink, C);
    assertThrows(IllegalStateException.class, () -> kept[0].emit(5, C));
    new PluginHandler(0, (Function3) (down, v, c) -> {
      ((Collector) down).emit(v, (Continuation) c);
      // The transform forwards each value and returns whether to go on: it emits 1 and 2 and stops
      // there, since 2 < 2 is false.
      return (Integer) v < 2;
    }, flow).collect(sink, C);
    assertEquals(List.of(1, 2, 3, 4, 1, 2), got);
    var other = new FlowAbort("x");
    // A different abort thrown from the transform is rethrown as the very same object.
    assertSame(other, assertThrows(FlowAbort.class, () -> new PluginHandler(0,
        (Function3) (down, v, c) -> { throw other; }, flow).collect(sink, C)));

    var set = new ListenerSet();
    var l = new Listener() { };
    set.listeners.add(l);
    // removeListener drops the bound listener from the set.
    new PluginHandler(26, set, l).removeListener(new Subscription());
    assertTrue(set.listeners.isEmpty());

    new PluginHandler(0, "rnd", (app.webbridge.ResultSink) got::add).sendResult("done", new org.json.JSONObject().put("k", 1), true);
    // The JSON holds success, the random key, the code object and the status; it is item 6 because
    // got already holds six flow values.
    assertEquals("{\"success\":true,\"random\":\"rnd\",\"code\":{\"k\":1},\"status\":\"done\"}", got.get(6).toString());

    var period = new RtspPeriod(new Handler(Looper.getMainLooper()), null, new PeriodTimeline());
    period.loaders.add(new TrackLoader(period, null, 0, null));
    new PluginHandler(0, period, null).endTracks();
    // After the tracks end and the main looper is idled, the period reports prepared.
    idleMainLooper();
    assertTrue(period.prepared);
  }
}
