package notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Build;

/**
 * The call style of a notification (NotificationCompat.CallStyle). callType 2 is an ongoing call with
 * a hang-up action: on API 31+ the platform CallStyle, below that a plain "Hang Up" action.
 */
public final class CallNotificationStyle {
    public int callType;
    public Caller caller;
    public PendingIntent hangUpIntent;
    /** The NotificationBuilder this style is attached to. */
    public Object builder;

    public void applyTo(Notification.Builder platform) {
        if (Build.VERSION.SDK_INT >= 31) {
            platform.setStyle(Notification.CallStyle.forOngoingCall(caller.toPerson(), hangUpIntent));
        } else {
            platform.addAction(new Notification.Action.Builder(android.R.drawable.sym_action_call, "Hang Up", hangUpIntent).build());
        }
    }
}
