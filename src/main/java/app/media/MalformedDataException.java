package app.media;

import java.io.IOException;

/** Thrown when media data or a description (SDP, playlist, stream header) cannot be parsed. */
public class MalformedDataException extends IOException {
    public MalformedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
