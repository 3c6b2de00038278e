/*
 * Reads an UnRegisterStatus from an unregister intent. If the status reports success, the stored
 * push ID for this app's package is overwritten. In every case the status goes to the listener
 * through dispatchStatus. parseIntent and dispatchObject forward to parseUnRegister and
 * dispatchStatus.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class UnRegisterHandler extends StatusHandler
{
    public UnRegisterHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x400 is this handler's single-bit type flag.
        return 0x400;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected UnRegisterStatus parseUnRegister(Intent intent)
    {
        UnRegisterStatus unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(StringResolver.resolve(""));
        // Only a successful unregister touches preferences, and only the push ID. The expiry time
        // that RegisterHandler writes is not changed here.
        if(unRegisterStatus.isUnRegisterSuccess())
        {
            PreferenceUtil.putPushId(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }

    protected void dispatchStatus(UnRegisterStatus unRegisterStatus, NotificationListener notificationListener)
    {
        // If there is no listener or the status is null, nothing is dispatched. The
        // notificationListener argument is not used.
        if(getListener() != null && unRegisterStatus != null)
        {
            getListener().onReceive(getContext(), unRegisterStatus);
        }
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchStatus((UnRegisterStatus) o, notificationListener);
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseUnRegister(intent);
    }
}
