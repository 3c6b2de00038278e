// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.BaseNotificationStyle: posts a message as a plain notification (the styles' layouts are not rebuilt).
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class BaseNotificationStyle implements NotificationListener {
    private static final String CHANNEL = "meizu_push";
    protected final Context context;
    protected final PushNotificationBuilder builder;

    public BaseNotificationStyle(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL);
        } else {
            notification = new Notification.Builder(context);
        }
        int icon = builder.getStatusBarIcon() != 0 ? builder.getStatusBarIcon() : context.getApplicationInfo().icon;
        notification.setSmallIcon(icon).setContentTitle(message.getTitle()).setContentText(message.getContent())
                .setAutoCancel(true);
        manager.notify(notificationId(message), notification.build());
    }

    protected int notificationId(MessageV3 message) {
        String taskId = message.getTaskId();
        return taskId == null ? 0 : taskId.hashCode();
    }
}
