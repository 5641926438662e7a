// Stand-in for ThinkingData SDK class d_2 (DataHandle's send worker): a worker thread whose handler
// (b) takes events to send (what 5) and records them in sent, in order.
package cn.thinkingdata.analytics.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class d_2 {
    public final Handler b;
    public final List<a_2> sent = new CopyOnWriteArrayList<>();

    public d_2() {
        HandlerThread thread = new HandlerThread("thinkingData.sdk.sendMessageWorker", 1);
        thread.start();
        this.b = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5 && msg.obj instanceof a_2 && !((a_2) msg.obj).i) {
                    sent.add((a_2) msg.obj);
                }
            }
        };
    }
}
