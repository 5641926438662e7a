package events;

/**
 * A source whose listeners hear each event handed to dispatch.
 */
public interface EventSource {
    void dispatch(Object event);
}
