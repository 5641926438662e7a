/*
 * Robolectric tests of two more DispatchAdapter roles: uploading an event batch over HTTP to a
 * local JDK HttpServer, and the database tasks that clear dropped-event counts and schedule
 * uploads for stored contexts. post builds one TransportRequest per call and runs it through a
 * fresh adapter, so each call maps a single server answer to a TransportResponse.
 */
package app.bridge;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import app.database.DatabaseHelper;
import app.encoding.EncoderSettings;
import app.plugin.UploadScheduler;
import app.storage.DatabaseOwner;
import app.transport.TransportConfig;
import app.transport.TransportResponse;
import app.transport.data.Payload;
import app.webview.EncoderConfig;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTransportTest {

    static TransportResponse post(String url, Object item, String key) throws Exception {
        TransportRequest r = new TransportRequest(0);
        r.endpoint = new URL(url);
        r.content = new Payload(Arrays.asList(item));
        // The attribute travels as the X-Goog-Api-Key header; with null no header is sent, and the
        // server reads that back as null.
        r.attribute = key;
        // Only Payload has an encoder, which writes its logRequests under the key logRequest; this
        // is the JSON the server sees.
        EncoderSettings s = new EncoderSettings(Collections.singletonMap(Payload.class,
                (v, w) -> w.add("logRequest", ((Payload) v).logRequests)), null, null, true);
        return new DispatchAdapter(0, new TransportConfig(5000, new EncoderConfig(s))).upload(r);
    }

    @Test
    public void uploadPostsGzipJsonAndMapsEveryAnswer() throws Exception {
        List<String> seen = new Vector<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String p = x.getRequestURI().getPath();
            seen.add(new String(new GZIPInputStream(x.getRequestBody()).readAllBytes())
                    + x.getRequestHeaders().getFirst("X-Goog-Api-Key"));
            // The answer's wait time is the path length, which tells the requests apart: /gz gives
            // 3, /p gives 2.
            byte[] body = ("{\"nextRequestWaitMillis\":" + p.length() + "}").getBytes();
            // Only /gz answers gzip-compressed, to check that the client inflates a body with
            // Content-Encoding gzip.
            if (p.equals("/gz")) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                try (GZIPOutputStream g = new GZIPOutputStream(b)) {
                    g.write(body);
                }
                body = b.toByteArray();
                x.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            x.getResponseHeaders().set("Location", "http://127.0.0.1/next");
            // Paths under four characters get 200, /moved gets 307, and any other path such as
            // /other gets 503.
            x.sendResponseHeaders(p.length() < 4 ? 200 : p.equals("/moved") ? 307 : 503, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            TransportResponse r = post(base + "/gz", "e1", "k");
            assertEquals(200, r.code);
            // A wait time of 3 could only come from the inflated body, which shows that
            // decompression happened.
            assertEquals(3, r.waitTime);
            assertNull(r.redirectUrl);
            assertEquals(2, post(base + "/p", "e2", null).waitTime);
            // Request bodies arrive gzip-compressed as JSON, each followed by its key header or by
            // null when no key was set.
            assertEquals(Arrays.asList("{\"logRequest\":[\"e1\"]}k", "{\"logRequest\":[\"e2\"]}null"), seen);

            r = post(base + "/moved", 1, null);
            assertEquals(307, r.code);
            assertEquals(new URL("http://127.0.0.1/next"), r.redirectUrl);
            r = post(base + "/other", 1, null);
            assertEquals(503, r.code);
            assertNull(r.redirectUrl);
            // The wait time stays 0 on a 503 although the body carries 6, so that body is not read
            // for it.
            assertEquals(0, r.waitTime);

            // Nothing encodes a bare Object: 400, and no request reaches the server.
            assertEquals(400, post(base + "/gz", new Object(), null).code);
            // Still four entries: e1, e2, /moved and /other; the 400 case sent nothing.
            assertEquals(4, seen.size());
        } finally {
            server.stop(0);
        }
        int closed;
        // Binding port 0 and then closing it gives a local port with nothing listening, which
        // forces a connection failure.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        assertEquals(500, post("http://127.0.0.1:" + closed + "/", 1, null).code);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("TRuntime.CctTransportBackend");
        assertEquals("Couldn't open connection, returning with 500", log.get(log.size() - 1).msg);
    }

    @Test
    public void storeClearsDropsAndSchedulesContextsThatHaveEvents() {
        // A mutable clock read by DatabaseHelper; moving it to 99 before the clear lets the
        // written stamp be checked.
        long[] now = {5};
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), null, () -> now[0]);
        SQLiteDatabase db = helper.getDatabase();
        // Three contexts: cct with priority 2 and extras, log with priority 0, and idle, which
        // gets no events; cct has two events and log has one.
        db.execSQL("INSERT INTO transport_contexts (_id,backend_name,priority,extras)"
                + " VALUES (1,'cct',2,'AQI='),(2,'log',0,NULL),(3,'idle',1,NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1),(1),(2)");
        db.execSQL("INSERT INTO log_event_dropped VALUES ('s',1,3)");
        now[0] = 99;
        DispatchAdapter clear = new DispatchAdapter(21, new DatabaseOwner(helper));
        clear.execute();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
        // The clear task empties log_event_dropped and writes the clock's current time into
        // global_log_event_state.
        assertEquals(99, DatabaseUtils.longForQuery(db, "SELECT * FROM global_log_event_state", null));

        List<String> got = new ArrayList<>();
        // Records each scheduled context as name, priority, extras, the two other arguments, and
        // whether a transaction is open at that moment.
        UploadScheduler s = (c, n, f) -> got.add(c.name + c.priority + Arrays.toString(c.extras) + n + f + db.inTransaction());
        new DispatchAdapter(0, new ContextHolder(helper, s)).execute();
        // Sorting removes any dependence on the order in which contexts are queried.
        Collections.sort(got);
        // Only contexts with events are scheduled: priority 2 maps to HIGHEST and 0 to DEFAULT,
        // idle is skipped, and no transaction is open while scheduling.
        assertEquals(Arrays.asList("cctHIGHEST[1, 2]1falsefalse", "logDEFAULTnull1falsefalse"), got);

        // The delete is rolled back when the stamp fails.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('s',1,3)");
        // Removing the table makes the stamp write fail inside the clear task's transaction.
        db.execSQL("DROP TABLE global_log_event_state");
        assertThrows(SQLiteException.class, clear::execute);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "log_event_dropped"));
    }
}
