/*
 * Collects notification fields and converts them into a platform Notification in build(). The held
 * notification carries the icon, timestamp and flags; build() reads these and then copies the
 * flags back onto the result.
 */
package notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Builds a notification for a channel (NotificationCompat.Builder): set the fields, then build().
 * notification holds the icon and the flags set with setFlag.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public CallNotificationStyle style;
    public String category;
    public boolean silent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The timestamp is taken at construction, so the notification shows when the builder was
        // made, not when build() ran.
        notification.when = System.currentTimeMillis();
    }

    /** Cuts text longer than 5120 characters. */
    public static CharSequence limitText(CharSequence text) {
        if (text == null || text.length() <= MAX_CHARSEQUENCE_LENGTH) {
            return text;
        }
        // For example, a 6000-character text comes back as its first 5120 characters; null passes
        // through unchanged.
        return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
    }

    /** Attaches the style; the style points back at this builder. */
    public void setStyle(CallNotificationStyle callStyle) {
        style = callStyle;
        callStyle.builder = this;
    }

    /** Sets a Notification flag (FLAG_ONGOING_EVENT, FLAG_ONLY_ALERT_ONCE, ...). */
    public void setFlag(int mask) {
        notification.flags |= mask;
    }

    public Notification build() {
        // Channels exist only from API 26, so older levels use the constructor without a channel
        // id.
        Notification.Builder platform = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        platform.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        if (silent) {
            // Sound, vibration and defaults are all cleared, because any one of them would still
            // alert. setSilent exists only on API 31 and later.
            platform.setSound(null).setVibrate(null).setDefaults(0);
            if (Build.VERSION.SDK_INT >= 31) {
                platform.setSilent(true);
            }
        }
        if (style != null) {
            // The style is applied last. Below API 31 it adds a hang-up action rather than a
            // style.
            style.applyTo(platform);
        }
        Notification built = platform.build();
        // The flags are ORed back because the platform builder has setters for only two of them;
        // any other flag set with setFlag would be lost.
        built.flags |= notification.flags;
        return built;
    }
}
