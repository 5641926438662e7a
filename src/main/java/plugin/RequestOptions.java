/*
 * Reads a loosely typed argument map into fixed request fields. A key that is missing or has the
 * wrong type falls back to its default.
 */
package plugin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options of one HTTP request from the Dart side: url (required), method (GET), headers, body
 * (text) and timeout in ms (30000).
 */
public final class RequestOptions {
    public final String url;
    public final String method;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;
    public final int timeoutMs;

    public RequestOptions(Map map) {
        Object url = map.get("url");
        // A non-string url becomes null, which RequestManager.createTask refuses.
        this.url = url instanceof String ? (String) url : null;
        Object method = map.get("method");
        // Upper-casing lets "post" reach setRequestMethod as "POST".
        this.method = method instanceof String ? ((String) method).toUpperCase() : "GET";
        Object headers = map.get("headers");
        if (headers instanceof Map) {
            for (Object entry : ((Map) headers).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Null keys or values are skipped; other values are stringified, so {"X-Count": 5}
                // becomes "5".
                if (e.getKey() != null && e.getValue() != null) {
                    this.headers.put(e.getKey().toString(), e.getValue().toString());
                }
            }
        }
        Object body = map.get("body");
        this.body = body == null ? null : body.toString();
        Object timeout = map.get("timeout");
        // intValue truncates 1500.7 to 1500, and a string such as "5000" falls back to 30000.
        this.timeoutMs = timeout instanceof Number ? ((Number) timeout).intValue() : 30000;
    }
}
