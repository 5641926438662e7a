// Stand-in for Honor push SDK com.hihonor.push.sdk.BaseExtensionService: the service an app extends to
// rewrite notifications; the app answers each one through its IExtensionCallback.
package com.hihonor.push.sdk;

import android.app.Service;

public abstract class BaseExtensionService extends Service {
    /** Receives the final notification content of one extension request. */
    public interface IExtensionCallback {
        void onFinish(RemoteNotificationContent content);
    }
}
