/*
 * Reads a SubTagsStatus from a tag-subscription intent and forwards it to the listener. Unlike the
 * alias, switch, register and unregister handlers, it stores nothing, so parsing has no side
 * effects. parseIntent and dispatchObject route to parseSubTags and dispatchStatus.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsHandler extends StatusHandler
{
    public SubTagsHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x800 is this handler's single-bit type flag.
        return 0x800;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected SubTagsStatus parseSubTags(Intent intent)
    {
        // A missing extra yields null, which dispatchStatus skips. An extra of another
        // Serializable type fails this cast with ClassCastException.
        return (SubTagsStatus) intent.getSerializableExtra(StringResolver.resolve(""));
    }

    protected void dispatchStatus(SubTagsStatus subTagsStatus, NotificationListener notificationListener)
    {
        // A null status or missing listener ends the call with no effect. The notificationListener
        // argument is not used.
        if(getListener() != null && subTagsStatus != null)
        {
            getListener().onReceive(getContext(), subTagsStatus);
        }
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchStatus((SubTagsStatus) o, notificationListener);
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseSubTags(intent);
    }
}
