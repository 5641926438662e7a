package app.identifier;

/**
 * The parameters of a consume call (the type the type 6 TaskRunnable2 constructor takes; it reads
 * nothing from them).
 */
public final class RequestTag {
}
