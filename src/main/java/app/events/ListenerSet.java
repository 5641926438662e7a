package app.events;

import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners in the order they were added; PluginHandler.removeListener removes one. */
public final class ListenerSet {
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
}
