package app.transport.data;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/** The backend's answer to an upload: how long to wait before the next request (ms). */
public final class BackendResponse {
    public final long waitTime;

    public BackendResponse(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Reads {"nextRequestWaitMillis": n} (a number or a numeric string). A body without the field, or
     * one that is not a JSON object, is an IOException.
     */
    public static BackendResponse parse(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] chunk = new char[1024];
        int n;
        while ((n = reader.read(chunk)) != -1) {
            text.append(chunk, 0, n);
        }
        try {
            JSONObject json = new JSONObject(text.toString());
            if (!json.has("nextRequestWaitMillis")) {
                throw new IOException("Response is missing nextRequestWaitMillis field.");
            }
            Object value = json.get("nextRequestWaitMillis");
            long wait = value instanceof String ? Long.parseLong((String) value) : json.getLong("nextRequestWaitMillis");
            return new BackendResponse(wait);
        } catch (JSONException | NumberFormatException e) {
            throw new IOException("Invalid response: " + e.getMessage(), e);
        }
    }
}
