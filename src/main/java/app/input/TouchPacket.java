package app.input;

/** A touch forwarded from the Dart side to a platform view; motionEventId names the original MotionEvent. */
public final class TouchPacket {
    public final long motionEventId;

    public TouchPacket(long motionEventId) {
        this.motionEventId = motionEventId;
    }
}
