// Stand-in for ThinkingData Android SDK internal holder (cn.thinkingdata.analytics.tasks): one value slot b,
// read by its users as the object they stored (a record map, an event sink ...).
package cn.thinkingdata.analytics.tasks;

public final class b_2 {
    public Object b;

    public b_2(Object b) {
        this.b = b;
    }
}
