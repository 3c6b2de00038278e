// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.NotificationService, which shows a notification scheduled for later (the Intent carries the MessageV3).
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BaseNotificationStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (value instanceof MessageV3) {
                    new BaseNotificationStyle(this, new PushNotificationBuilder()).show((MessageV3) value);
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
