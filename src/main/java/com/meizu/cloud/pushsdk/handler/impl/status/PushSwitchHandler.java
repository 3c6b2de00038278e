/*
 * Converts a push-switch intent into a PushSwitchStatus. When its code matches a resolved value,
 * two booleans are recorded in preferences for the package named in the intent: the
 * notification-message switch and the through-message switch. The status is returned in either
 * case. The Object hooks parseIntent and dispatchObject forward to parsePushSwitch and
 * dispatchStatus, which pass the status to the listener if one is set.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class PushSwitchHandler extends StatusHandler
{
    public PushSwitchHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x100 is the lowest of the handler type flags in these files.
        return 0x100;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected PushSwitchStatus parsePushSwitch(Intent intent)
    {
        PushSwitchStatus pushSwitchStatus = (PushSwitchStatus) intent.getSerializableExtra(StringResolver.resolve(""));
        if(StringResolver.resolve("").equals(pushSwitchStatus.getCode()))
        {
            // Unlike AliasHandler and RegisterHandler, this handler takes the package name from
            // the intent via getIntentPackageName, so the switches are stored under the package
            // the intent names.
            String packageName = getIntentPackageName(intent);
            DebugLogger.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + packageName
                            + StringResolver.resolve("") + pushSwitchStatus);
            // Two separate writes follow, each storing one flag under the same package key. A
            // non-matching code skips both, so earlier values stay.
            PreferenceUtil.putNotificationSwitch(getContext(), packageName, pushSwitchStatus.isSwitchNotificationMessage());
            PreferenceUtil.putThroughMessageSwitch(getContext(), packageName, pushSwitchStatus.isSwitchThroughMessage());
        }
        return pushSwitchStatus;
    }

    protected void dispatchStatus(PushSwitchStatus pushSwitchStatus, NotificationListener notificationListener)
    {
        // If there is no listener or the status is null, nothing is dispatched. The
        // notificationListener argument is not used.
        if(getListener() != null && pushSwitchStatus != null)
        {
            getListener().onReceive(getContext(), pushSwitchStatus);
        }
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchStatus((PushSwitchStatus) o, notificationListener);
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parsePushSwitch(intent);
    }
}
