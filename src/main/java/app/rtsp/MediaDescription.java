package app.rtsp;

import app.media.MalformedDataException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One SDP media section (m= line and its attributes). */
public final class MediaDescription {
    /** The a=rtpmap of the section: payload type, encoding name, clock rate and channel count (-1 unset). */
    public static final class RtpMap {
        public final int payloadType;
        public final String encoding;
        public final int clockRate;
        public final int channels;

        public RtpMap(int payloadType, String encoding, int clockRate, int channels) {
            this.payloadType = payloadType;
            this.encoding = encoding;
            this.clockRate = clockRate;
            this.channels = channels;
        }

        /** Parses "96 H264/90000" or "97 opus/48000/2". */
        public static RtpMap parse(String value) throws MalformedDataException {
            try {
                String[] parts = value.trim().split(" ", 2);
                String[] enc = parts[1].trim().split("/");
                return new RtpMap(Integer.parseInt(parts[0]), enc[0], Integer.parseInt(enc[1]),
                        enc.length > 2 ? Integer.parseInt(enc[2]) : -1);
            } catch (RuntimeException e) {
                throw new MalformedDataException("Bad rtpmap: " + value, e);
            }
        }
    }

    public final String mediaType;
    public final int port;
    public final String transportProtocol;
    public final int payloadType;
    public final Map<String, String> attributes;
    public final RtpMap rtpMap;

    public MediaDescription(String mediaType, int port, String transportProtocol, int payloadType,
            Map<String, String> attributes) throws MalformedDataException {
        this.mediaType = mediaType;
        this.port = port;
        this.transportProtocol = transportProtocol;
        this.payloadType = payloadType;
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        String map = attributes.get("rtpmap");
        if (map != null) {
            rtpMap = RtpMap.parse(map);
        } else {
            // Static payload types (RFC 3551) need no rtpmap.
            switch (payloadType) {
                case 0: rtpMap = new RtpMap(0, "PCMU", 8000, 1); break;
                case 8: rtpMap = new RtpMap(8, "PCMA", 8000, 1); break;
                case 10: rtpMap = new RtpMap(10, "L16", 44100, 2); break;
                case 11: rtpMap = new RtpMap(11, "L16", 44100, 1); break;
                default: throw new MalformedDataException("No rtpmap for payload type " + payloadType, null);
            }
        }
    }
}
