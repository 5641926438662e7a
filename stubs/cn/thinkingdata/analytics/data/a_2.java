// Stand-in for ThinkingData SDK class a_2 (DataDescription): one analytics event to save or send.
package cn.thinkingdata.analytics.data;

public final class a_2 {
    /** Event type (2: sent at once instead of saved first). */
    public final int b;
    /** Set when the event is dropped and must not be sent. */
    public boolean i;

    public a_2(int type) {
        this.b = type;
    }
}
