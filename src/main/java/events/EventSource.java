package events;

/**
 * A source of events (the owner of an event relay, PlatformHelper kind 19).
 */
public interface EventSource {
}
