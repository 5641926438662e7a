// Stand-in for Honor push SDK internal c: one pending notification-extension request. Its result is
// taken once and sent back to the push service's reply messenger (message what 1, the content bundle).
package com.hihonor.push.sdk;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class c_2 {
    public final Messenger replyTo;
    private final AtomicBoolean finished = new AtomicBoolean();

    public c_2(Messenger replyTo) {
        this.replyTo = replyTo;
    }

    /** Finishes the request with content; later calls are ignored. */
    public static void a(c_2 request, RemoteNotificationContent content) {
        if (!request.finished.compareAndSet(false, true)) {
            return;
        }
        if (request.replyTo != null && content != null) {
            Message message = Message.obtain(null, 1);
            message.setData(content.toBundle());
            try {
                request.replyTo.send(message);
            } catch (RemoteException e) {
                Log.e("HonorPush", "extension reply failed", e);
            }
        }
    }
}
