package notify;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Puts a service in the foreground with its notification as a phone call service (the type the
 * manifest declares), on the API levels that take a service type.
 */
public final class ForegroundServices {
    public static final int NOTIFICATION_ID = 4201;

    private ForegroundServices() {
    }

    public static void startForegroundApi34(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }

    public static void startForegroundApi29(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }
}
