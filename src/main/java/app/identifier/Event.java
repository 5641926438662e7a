package app.identifier;

/**
 * The result of one billing call (Play Billing's BillingResult): a response code, a debug message and
 * an optional sub-response code (0 when unset).
 */
public final class Event {
    public final int code;
    public final String message;
    public final int extraCode;

    public Event(int code, String message) {
        this(code, message, 0);
    }

    public Event(int code, String message, int extraCode) {
        this.code = code;
        this.message = message;
        this.extraCode = extraCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + code + ", Debug Message: " + message;
    }
}
