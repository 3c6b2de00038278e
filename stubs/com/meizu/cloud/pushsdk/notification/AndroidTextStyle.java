// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.AndroidTextStyle, one of the SDK's notification styles (shown plain).
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

public class AndroidTextStyle extends BaseNotificationStyle {
    public AndroidTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
