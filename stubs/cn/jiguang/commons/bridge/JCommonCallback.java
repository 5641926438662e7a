// Stand-in for the JCommon module's cn.jiguang.commons.bridge.JCommonCallback: the callback the
// module calls when it has news for the push code (a server config arrived, the module was set up).
package cn.jiguang.commons.bridge;

import android.os.Bundle;

public interface JCommonCallback {

    /**
     * eventId is the JCommonBridge event that caused the call (10 server config set up, 24 a
     * config arrived); data carries its values.
     */
    void onCallback(int eventId, Bundle data);
}
