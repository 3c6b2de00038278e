// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.VideoStyle, one of the SDK's notification styles (shown plain).
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

public class VideoStyle extends BaseNotificationStyle {
    public VideoStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
