package app.coding;

/** A value could not be encoded (no encoder for its type, or an encoder failed). */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
