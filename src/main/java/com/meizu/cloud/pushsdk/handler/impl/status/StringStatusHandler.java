/*
 * Handles intents whose payload is a plain string extra. parseIntent returns the string through
 * parseString, and dispatchObject casts it back and passes it to the listener's onReceive when
 * both are non-null. Nothing is written to preferences.
 */
package com.meizu.cloud.pushsdk.handler.impl.status;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.archive.StatusHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;

public class StringStatusHandler extends StatusHandler
{
    public StringStatusHandler(Context context, BaseHandler baseHandler) {
        super(context, baseHandler);
    }

    @Override
    public int getTypeFlag()
    {
        // 0x4000 is the highest of the handler type flags in these files.
        return 0x4000;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        return StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent));
    }

    protected String parseString(Intent intent)
    {
        // getStringExtra returns null when the extra is absent, and dispatchString then skips
        // delivery.
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    @Override
    protected void dispatchObject(Object o, NotificationListener notificationListener) {
        dispatchString((String) o, notificationListener);
    }

    protected void dispatchString(String value, NotificationListener notificationListener) {
        // Both checks must pass before onReceive is called. The notificationListener argument is
        // ignored.
        if(getListener() != null && value != null)
        {
            getListener().onReceive(getContext(), value);
        }
    }

    @Override
    protected Object parseIntent(Intent intent) {
        return parseString(intent);
    }
}
