/*
 * Turns an alias-status intent into a SubAliasStatus and stores the alias in preferences when the
 * status code matches a resolved value. The status then goes to the registered listener.
 * parseIntent and dispatchObject, the Object-typed hooks overridden from StatusHandler, route to
 * parseAlias and dispatchStatus. The alias is saved during parsing, not dispatch.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class AliasHandler extends StatusHandler
{
    public AliasHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x1000 is this handler's single-bit type flag.
        return 0x1000;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected SubAliasStatus parseAlias(Intent intent)
    {
        SubAliasStatus subAliasStatus = (SubAliasStatus) intent.getSerializableExtra(StringResolver.resolve(""));
        // Only a matching code persists the alias. Any other code leaves the stored alias as it
        // was, but the status is still returned for dispatch.
        if(StringResolver.resolve("").equals(subAliasStatus.getCode()))
        {
            saveAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }

    private void saveAlias(String alias)
    {
        // The alias is keyed by this app's own package name, not by a package taken from the
        // intent.
        PreferenceUtil.putAlias(getContext(), getContext().getPackageName(), alias);
    }

    protected void dispatchStatus(SubAliasStatus subAliasStatus, NotificationListener notificationListener)
    {
        // If there is no listener or the status is null, the result is dropped. The
        // notificationListener argument is not used.
        if(getListener() != null && subAliasStatus != null)
        {
            getListener().onReceive(getContext(), subAliasStatus);
        }
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchStatus((SubAliasStatus) o, notificationListener);
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseAlias(intent);
    }
}
