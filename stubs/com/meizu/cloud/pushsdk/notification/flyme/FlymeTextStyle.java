// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.notification.flyme.FlymeTextStyle, one of the SDK's notification styles (shown plain).
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotificationStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class FlymeTextStyle extends BaseNotificationStyle {
    public FlymeTextStyle(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
