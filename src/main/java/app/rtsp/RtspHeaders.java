package app.rtsp;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** RTSP message headers; names are matched without regard to case. */
public final class RtspHeaders {
    private final Map<String, String> values = new LinkedHashMap<>();

    public RtspHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            values.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
    }

    /** The header's value, or null when absent. */
    public String get(String name) {
        return values.get(name.toLowerCase(Locale.ROOT));
    }
}
