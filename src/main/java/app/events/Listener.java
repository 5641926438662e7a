package app.events;

/** A listener held in a ListenerSet. */
public interface Listener {
}
