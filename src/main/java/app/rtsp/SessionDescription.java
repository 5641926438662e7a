package app.rtsp;

import app.collect.FrozenLists;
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
}
