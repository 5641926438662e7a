package app.video;

/** A player error queued for the Dart side; it goes out as an error event. */
public final class VideoErrorEvent {
    public final String code;
    public final String message;
    public final Object details;

    public VideoErrorEvent(String code, String message, Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
