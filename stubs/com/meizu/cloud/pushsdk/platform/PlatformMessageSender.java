// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.platform.PlatformMessageSender: hands a status answer to the app's own push receiver by broadcast.
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;

public final class PlatformMessageSender {
    public static final String ACTION = "com.meizu.cloud.pushsdk.action.STATUS";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_PUSH_ID = "push_id";

    private PlatformMessageSender() {
    }

    public static void sendStatus(Context context, String pushId, BasicPushStatus status) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_PUSH_ID, pushId);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    public static void sendSwitchStatus(Context context, String pushId, PushSwitchStatus status) {
        sendStatus(context, pushId, status);
    }

    public static void sendSwitchMessage(Context context, int switchType, boolean on, String pushId) {
        PushSwitchStatus status = new PushSwitchStatus();
        status.setPushId(pushId);
        if (switchType == 0) {
            status.setSwitchNotificationMessage(on);
        } else {
            status.setSwitchThroughMessage(on);
        }
        sendStatus(context, pushId, status);
    }
}
