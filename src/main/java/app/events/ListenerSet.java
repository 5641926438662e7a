package app.events;

import app.bridge2.PluginHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners notified in the order they were added; each add gives a Subscription to remove it. */
public final class ListenerSet {
    /** Kind of the PluginHandler that removes one listener from its set. */
    public static final int REMOVER_KIND = 26;

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public Subscription add(Listener listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        listeners.add(listener);
        return new Subscription(new PluginHandler(REMOVER_KIND, this, listener));
    }

    public void dispatch(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
