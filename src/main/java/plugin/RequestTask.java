/*
 * Performs one HTTP exchange with HttpURLConnection on a new thread named after the task id and
 * gives the outcome to a TaskCallback. execute applies the options, sends any body, reads the
 * whole response and gathers its headers into a map. Any exception, including a malformed url or
 * timeout, goes to onError instead.
 */
package plugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request, run on its own thread. The answer map (statusCode, headers, body) or the failure
 * goes to the callback.
 */
public final class RequestTask {
    public final int id;

    RequestTask(int id) {
        this.id = id;
    }

    public void start(RequestOptions options, TaskCallback callback) {
        Thread thread = new Thread(() -> {
            try {
                // Both callbacks run on the worker thread; TaskCallback posts them to the main
                // looper before answering.
                callback.onSuccess(execute(options));
            } catch (Exception e) {
                callback.onError(e);
            }
        }, "request-" + id);
        thread.start();
    }

    private static Map<String, Object> execute(RequestOptions options) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(options.url).openConnection();
        try {
            // One value covers both connecting and each read; HttpURLConnection treats 0 as no
            // limit.
            connection.setConnectTimeout(options.timeoutMs);
            connection.setReadTimeout(options.timeoutMs);
            connection.setRequestMethod(options.method);
            for (Map.Entry<String, String> header : options.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (options.body != null) {
                // setDoOutput is required before getOutputStream, and it is set only when a body
                // exists.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(options.body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Responses of 400 and above carry their body on the error stream. That stream can be
            // null, which the next check leaves as an empty body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                }
            }
            Map<String, Object> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, so it is skipped.
                // Repeated headers are joined with commas.
                if (header.getKey() != null) {
                    headers.put(header.getKey(), String.join(",", header.getValue()));
                }
            }
            Map<String, Object> result = new HashMap<>();
            result.put("statusCode", status);
            result.put("headers", headers);
            // The body is always decoded as UTF-8, whatever charset the response declares.
            result.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            return result;
        } finally {
            // Disconnect runs in finally, so the connection is released on failure as well.
            connection.disconnect();
        }
    }
}
