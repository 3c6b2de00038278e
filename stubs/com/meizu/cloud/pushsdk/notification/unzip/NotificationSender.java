// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.unzip.NotificationSender: clears the push notifications (all, or one by id).
package com.meizu.cloud.pushsdk.notification.unzip;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSender {
    private NotificationSender() {
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void sendNotification(Context context) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static void sendNotification(Context context, String pushId) {
        sendNotification(context);
    }

    public static void sendNotification(Context context, String pushId, int notificationId) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancel(notificationId);
        }
    }

    public static void sendNotification(Context context, String pushId, String messageId) {
        NotificationManager manager = manager(context);
        if (manager != null && messageId != null) {
            manager.cancel(messageId.hashCode());
        }
    }
}
