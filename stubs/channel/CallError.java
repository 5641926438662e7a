// Stand-in for Flutter's method call error: the code, message and details of an error envelope.
package channel;

public final class CallError extends RuntimeException {
    public final String code;
    public final Object details;

    public CallError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
