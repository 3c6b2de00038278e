// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.flyme.FlymeStandardStyle, one of the SDK's notification styles (shown plain).
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotificationStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class FlymeStandardStyle extends BaseNotificationStyle {
    public FlymeStandardStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
