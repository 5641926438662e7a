// Stand-in for ThinkingData SDK class e_2 (DataHandle): the send worker (a), the save worker (b, a
// PluginHandler of kind 5 with its own thread) and the saved events (c), in order.
package cn.thinkingdata.analytics.data;

import app.bridge2.PluginHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class e_2 {
    public final d_2 a;
    public final PluginHandler b;
    public final List<a_2> c = new CopyOnWriteArrayList<>();

    public e_2() {
        this.a = new d_2();
        this.b = new PluginHandler(this);
    }

    /** Stores one event (called on the save worker thread). */
    public void save(a_2 event) {
        c.add(event);
    }
}
