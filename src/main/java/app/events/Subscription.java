package app.events;

/** Handle of an added listener, given to Removable.removeListener. */
public final class Subscription {
}
