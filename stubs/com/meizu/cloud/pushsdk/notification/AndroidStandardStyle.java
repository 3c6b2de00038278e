// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.AndroidStandardStyle, one of the SDK's notification styles (shown plain).
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

public class AndroidStandardStyle extends BaseNotificationStyle {
    public AndroidStandardStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
