package app.rtsp;

import app.collect.FrozenLists;
import app.media.MalformedDataException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An SDP session description: session-level attributes and the media sections. */
public final class SessionDescription {
    public final Map<String, String> attributes;
    /** The media sections (MediaDescription) in order. */
    public final FrozenLists media;

    public SessionDescription(Map<String, String> attributes, List<MediaDescription> media) {
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
        this.media = FrozenLists.fromArray(media.size(), media.toArray());
    }

    /** Parses SDP text (RFC 8866): a= lines before the first m= are session attributes. */
    public static SessionDescription parse(String sdp) throws MalformedDataException {
        Map<String, String> session = new LinkedHashMap<>();
        List<MediaDescription> media = new ArrayList<>();
        String[] current = null;
        Map<String, String> currentAttrs = null;
        for (String raw : sdp.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw new MalformedDataException("Bad SDP line: " + line, null);
            }
            char type = line.charAt(0);
            String value = line.substring(2);
            if (type == 'm') {
                if (current != null) {
                    media.add(build(current, currentAttrs));
                }
                current = value.split(" ");
                if (current.length < 4) {
                    throw new MalformedDataException("Bad SDP media line: " + line, null);
                }
                currentAttrs = new LinkedHashMap<>();
            } else if (type == 'a') {
                int colon = value.indexOf(':');
                String name = colon < 0 ? value : value.substring(0, colon);
                String attr = colon < 0 ? "" : value.substring(colon + 1);
                (current == null ? session : currentAttrs).put(name, attr);
            }
        }
        if (current != null) {
            media.add(build(current, currentAttrs));
        }
        return new SessionDescription(session, media);
    }

    private static MediaDescription build(String[] m, Map<String, String> attrs) throws MalformedDataException {
        try {
            String port = m[1];
            int slash = port.indexOf('/');
            return new MediaDescription(m[0], Integer.parseInt(slash < 0 ? port : port.substring(0, slash)), m[2],
                    Integer.parseInt(m[3]), attrs);
        } catch (NumberFormatException e) {
            throw new MalformedDataException("Bad SDP media line: " + String.join(" ", m), e);
        }
    }
}
