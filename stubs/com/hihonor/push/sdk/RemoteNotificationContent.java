// Stand-in for Honor push SDK com.hihonor.push.sdk.RemoteNotificationContent: the notification an app's
// extension service may rewrite before it is shown (title, body and extra data).
package com.hihonor.push.sdk;

import android.os.Bundle;

public final class RemoteNotificationContent {
    public String title;
    public String body;
    public final Bundle data;

    public RemoteNotificationContent(String title, String body, Bundle data) {
        this.title = title;
        this.body = body;
        this.data = data == null ? new Bundle() : data;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("body", body);
        bundle.putBundle("data", data);
        return bundle;
    }
}
