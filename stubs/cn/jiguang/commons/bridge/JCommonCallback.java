// Stand-in for the JCommon module's cn.jiguang.commons.bridge.JCommonCallback: the callback the
// module calls when it has news for the push code.
package cn.jiguang.commons.bridge;

import android.os.Bundle;

public interface JCommonCallback {

    /** eventId is the JCommonBridge event that caused the call (10 server config set up, 23 init). */
    void onCallback(int eventId, Bundle data);
}
