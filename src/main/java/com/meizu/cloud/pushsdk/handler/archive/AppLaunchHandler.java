/*
 * Handles launch-type push intents, reported as message type 32, in the handler chain. canHandle
 * accepts the intent by its action. processIntent turns it into a Boolean through handleIntent,
 * and showNotification passes that Boolean on to the handler's notification listener. When
 * handleIntent accepts, it also stores the current app's package name in preferences.
 */
package com.meizu.cloud.pushsdk.handler.archive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

public class AppLaunchHandler extends AbstractMessageHandler {

    public AppLaunchHandler(Context context, BaseHandler next) {
        super(context, next);
    }

    @Override
    public int getMessageType() {
        return 32;
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        // The first resolved action is accepted on its own; the second is accepted only when a
        // particular string extra is absent or empty.
        if (StringResolver.resolve("").equals(intent.getAction())) {
            return true;
        }
        if (StringResolver.resolve("").equals(intent.getAction())
                && TextUtils.isEmpty(intent.getStringExtra(StringResolver.resolve("")))) {
            return true;
        }

        return false;
    }

    /**
     * The result goes to the listener returned by getNotificationListener, not to the parameter,
     * and nothing is sent when that listener is null.
     */
    protected void notifyResult(Boolean mBoolean, NotificationListener notificationListener) {
        if(getNotificationListener() != null)
            getNotificationListener().onNotificationResult(getContext(), mBoolean);
    }

    @Override
    protected void showNotification(Object object, NotificationListener notificationListener) {
        // Expects the Boolean that processIntent returns; any other object type fails the cast.
        notifyResult((Boolean) object, notificationListener);
    }

    protected Boolean handleIntent(Intent intent) {
        boolean ignoreCurrentApp = intent.getBooleanExtra(StringResolver.resolve(""), false);
        String message = intent.getStringExtra(StringResolver.resolve(""));
        String targetPackage = intent.getStringExtra(StringResolver.resolve(""));
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve("") + ignoreCurrentApp + StringResolver.resolve("") + message + StringResolver.resolve("") + targetPackage);
        // Returns false only when a message is present, the ignore flag is false and no target
        // package is given. For example, a non-empty message with the flag false and an empty
        // target gives false, while the same message with a target set passes on and saves the
        // package.
        if(!TextUtils.isEmpty(message) && !ignoreCurrentApp && TextUtils.isEmpty(targetPackage)){
            return false;
        }
        PreferenceUtil.saveValue(getContext(), "", getContext().getPackageName());
        return true;
    }

    @Override
    protected Object processIntent(Intent intent) {
        return handleIntent(intent);
    }
}
