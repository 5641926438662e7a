package format;

/** Thrown when data does not have the expected format. */
public class FormatException extends Exception {
    public FormatException() {
    }
}
