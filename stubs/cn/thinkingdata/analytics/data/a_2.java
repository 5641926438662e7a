// Stand-in for ThinkingData SDK class a_2 (DataDescription): one analytics event to save or send.
package cn.thinkingdata.analytics.data;

import org.json.JSONObject;

public final class a_2 {
    /** Event type sent at once instead of saved first. */
    public static final int TYPE_SEND_NOW = 2;

    /** The event's properties. */
    public final JSONObject a;
    /** Event type. */
    public final int b;
    /** Set when the event is dropped and must not be sent. */
    public boolean i;

    public a_2(int type, JSONObject properties) {
        this.b = type;
        this.a = properties;
    }
}
