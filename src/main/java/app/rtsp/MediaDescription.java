/*
 * Builds the view of one SDP media section. The attributes are copied into a read-only map that
 * keeps their order. The encoding name comes from the section's a=rtpmap attribute or, when there
 * is none, from a fixed static payload type.
 */
package app.rtsp;

import app.media.MalformedDataException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One SDP media section (the m= line's payload type and the section's attributes). */
public final class MediaDescription {
    /** The a=rtpmap of the section; its encoding name. */
    public static final class RtpMap {
        public final String encoding;

        public RtpMap(String encoding) {
            this.encoding = encoding;
        }

        /** Parses "96 H264/90000" or "97 opus/48000/2". */
        public static RtpMap parse(String value) throws MalformedDataException {
            try {
                String[] parts = value.trim().split(" ", 2);
                // The payload type and the clock rate are parsed only to reject text that is not a
                // number; their values are dropped.
                Integer.parseInt(parts[0]);
                String[] enc = parts[1].trim().split("/");
                Integer.parseInt(enc[1]);
                return new RtpMap(enc[0]);
            } catch (RuntimeException e) {
                // Input such as "96 H264" lacks the clock rate and raises an index exception,
                // which is caught here as a RuntimeException.
                throw new MalformedDataException("Bad rtpmap: " + value, e);
            }
        }
    }

    public final Map<String, String> attributes;
    public final RtpMap rtpMap;

    public MediaDescription(int payloadType, Map<String, String> attributes) throws MalformedDataException {
        // Copying the map means later changes to the caller's map do not show through.
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        String map = attributes.get("rtpmap");
        if (map != null) {
            rtpMap = RtpMap.parse(map);
        } else {
            // Static payload types (RFC 3551) need no rtpmap.
            switch (payloadType) {
                case 0: rtpMap = new RtpMap("PCMU"); break;
                case 8: rtpMap = new RtpMap("PCMA"); break;
                case 10: case 11: rtpMap = new RtpMap("L16"); break;
                // Any other payload type without an rtpmap is rejected, including the dynamic
                // ones.
                default: throw new MalformedDataException("No rtpmap for payload type " + payloadType, null);
            }
        }
    }
}
