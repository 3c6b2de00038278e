// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.mixpush.MixPushMessageHandler:
// the app's hook for a tapped vendor-push notification and for clearing vendor notifications.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

import java.util.Map;

public interface MixPushMessageHandler {
    /** true when the app handled the tap itself. */
    boolean onNotificationClicked(Context context, Map<String, String> payload);

    /** true when the app cleared the notifications of the given push type itself. */
    boolean cleanMixPushNotifications(int pushType);
}
