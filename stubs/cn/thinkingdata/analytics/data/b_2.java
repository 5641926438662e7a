// Stand-in for ThinkingData SDK class b_2 (the save worker's handler): what 0 saves the event into
// the owner's DataHandle (the kind-5 PluginHandler's payload).
package cn.thinkingdata.analytics.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bridge2.PluginHandler;

public final class b_2 extends Handler {
    public final PluginHandler owner;

    public b_2(PluginHandler owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof a_2) {
            ((e_2) owner.payload).save((a_2) msg.obj);
        }
    }
}
