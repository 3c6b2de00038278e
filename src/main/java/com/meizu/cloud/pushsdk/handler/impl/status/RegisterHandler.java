/*
 * Reads a RegisterStatus from a registration intent. When it carries a non-empty push ID, that ID
 * and an absolute expiry time are stored under the app's own package name. The status is then
 * handed to the listener. parseIntent and dispatchObject forward to parseRegister and
 * dispatchStatus.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class RegisterHandler extends StatusHandler
{
    public RegisterHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        return 0x200;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected RegisterStatus parseRegister(Intent intent)
    {
        RegisterStatus registerStatus = (RegisterStatus) intent.getSerializableExtra(StringResolver.resolve(""));
        // TextUtils.isEmpty treats null and empty alike, so a status without a push ID leaves the
        // stored ID and expiry untouched.
        if(!TextUtils.isEmpty(registerStatus.getPushId())) {
            // The expiry is the current time in seconds plus getExpireTime, narrowed to int. For
            // example, 1,700,000,000,000 ms gives 1,700,000,000 s, and adding 86,400 stores
            // 1,700,086,400.
            PreferenceUtil.putPushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            //update expire_time
            PreferenceUtil.putExpireTime(getContext(), (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), getContext().getPackageName());
        }
        return registerStatus;
    }

    protected void dispatchStatus(RegisterStatus registerStatus, NotificationListener notificationListener)
    {
        // If there is no listener or the status is null, nothing is dispatched. The
        // notificationListener argument is not used.
        if(getListener() != null && registerStatus != null)
        {
            getListener().onReceive(getContext(), registerStatus);
        }
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchStatus((RegisterStatus) o, notificationListener);
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseRegister(intent);
    }
}
