package app.video;

import java.util.HashMap;

/** A player event for the Dart side: a map with "event" naming it, plus its values. */
public final class VideoEvent extends HashMap<String, Object> {
    public VideoEvent(String event) {
        put("event", event);
    }
}
