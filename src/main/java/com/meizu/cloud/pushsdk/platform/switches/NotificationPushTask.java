/*
 * Acts on this app's push notifications in one of three modes set before start: 0 for all of them,
 * 1 for a list of notification ids, 2 for one message id. With a push service available it sends a
 * base intent for modes 0 and 2, plus one intent per id whenever ids is set, each carrying package
 * name, platform type and mode. Otherwise it calls NotificationSender directly. Every status hook
 * returns null, so execute finishes with a null status and returns true.
 */
package com.meizu.cloud.pushsdk.platform.switches;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.unzip.NotificationSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.client.PushClient;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationPushTask extends AbstractPushTask {
    private int[] ids;
    private String messageId;
    private int mode;

    /**
     * Leaves action, app id and client null; a false flag turns off intentEnabled and forces the
     * direct NotificationSender path.
     */
    public NotificationPushTask(Context context, ScheduledExecutorService scheduledexecutorservice, boolean flag) {
        this(context, null, null, null, scheduledexecutorservice);
        intentEnabled = flag;
    }

    public NotificationPushTask(Context context, String serviceAction, String appId, PushClient listener, ScheduledExecutorService scheduledexecutorservice) {
        super(context, serviceAction, appId, listener, scheduledexecutorservice);
        // When MinSdkChecker reports no support, enabled is false, isServiceAvailable fails and
        // dispatchNotification runs instead.
        enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    @Override
    protected BasicPushStatus createErrorStatus() {
        return null;
    }

    @Override
    protected BasicPushStatus createFallbackStatus() {
        return null;
    }

    @Override
    protected Intent createBaseIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringResolver.resolve(""), context.getPackageName());
        intent.putExtra(StringResolver.resolve(""), getPlatformType());
        intent.putExtra(StringResolver.resolve(""), mode);
        // Mode 1 returns no base intent, so only the per-id intents from createExtraIntents are
        // sent.
        if(mode == 2)
            intent.putExtra(StringResolver.resolve(""), messageId);
        else if(mode == 1)
            intent = null;
        return intent;
    }

    @Override
    protected Intent[] createExtraIntents() {
        // Ids {3, 7} give two intents whose id extra is "3" and "7"; a null array gives null, and
        // an empty array gives an empty one, so nothing extra is sent.
        Intent[] intents = null;
        if(ids != null) {
            intents = new Intent[ids.length];
            for(int i = 0; i < ids.length; i++) {
                DebugLogger.i(StringResolver.resolve(""), (new StringBuilder()).append(StringResolver.resolve("")).append(ids[i]).append(StringResolver.resolve("")).toString());
                Intent intent = new Intent();
                intent.putExtra(StringResolver.resolve(""), context.getPackageName());
                intent.putExtra(StringResolver.resolve(""), getPlatformType());
                intent.putExtra(StringResolver.resolve(""), mode);
                intent.putExtra(StringResolver.resolve(""), (new StringBuilder()).append("").append(ids[i]).toString());
                intents[i] = intent;
            }
        }
        return intents;
    }

    @Override
    protected int getPlatformType() {
        // 64 is neither 2 nor 32, so the service path calls applyLocally, which returns null here.
        return 64;
    }

    @Override
    protected boolean isParamValid() {
        // Mode 0 is always valid, mode 1 needs a non-empty id list, mode 2 a non-empty message id;
        // any other mode, such as 3, is invalid.
        boolean flag = true;
        if(mode != 0) {
            flag = false;
            if(ids != null && ids.length > 0 && mode == 1)
                flag = true;
            else
            if(mode == 2 && !TextUtils.isEmpty(messageId))
                flag = true;
        }
        return flag;
    }

    @Override
    protected BasicPushStatus dispatchNotification() {
        if (mode != 0) {
            // Modes other than 1 and 2 match no case and do nothing; mode 1 with null ids also
            // does nothing.
            switch (mode) {
                case 1:
                    if (ids != null) {
                        int[] idArray;
                        int count;
                        int index;
                        count = (idArray = ids).length;
                        index = 0;
                        while (index < count) {
                            int i = idArray[index];
                            DebugLogger.e(StringResolver.resolve(""), (new StringBuilder()).append(StringResolver.resolve("")).append(i).toString());
                            NotificationSender.sendNotification(context, pushId, i);
                            index++;
                        }
                    }
                    break;
                case 2:
                    NotificationSender.sendNotification(context, pushId, messageId);
                    break;
            }
        } else {
            // Mode 0 makes an extra context-only call when MinSdkChecker reports no support, then
            // always makes the call with pushId.
            if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve(""));
                NotificationSender.sendNotification(context);
            }
            NotificationSender.sendNotification(context, pushId);
        }
        return null;
    }

    @Override
    protected void onStatusFailed(BasicPushStatus basicpushstatus) {
    }

    public void setIds(int... ids) {
        this.ids = ids;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
