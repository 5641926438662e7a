package app.events;

/** Something a listener can be removed from. */
public interface Removable {
    void removeListener(Subscription subscription);
}
