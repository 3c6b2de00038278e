// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.NotificationListener: shows a message as a notification, or reports a result.
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public interface NotificationListener {
    /** Lets the app set its icons on the builder the styles use. */
    default void configure(PushNotificationBuilder builder) {
    }

    default void onNotificationResult(Context context, Boolean launched) {
    }

    default void onNotificationResult(MessageV3 message) {
        show(message);
    }

    default void show(MessageV3 message) {
    }
}
