package app.events;

/** Receives the events of a ListenerSet. */
public interface Listener {
    void onEvent(Object event);
}
