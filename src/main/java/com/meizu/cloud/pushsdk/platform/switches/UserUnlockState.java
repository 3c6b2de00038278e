/*
 * Unregisters the app from push through PushClient and reports the outcome as an UnRegisterStatus.
 * requestStatus first reads a preference keyed by pushId: if nothing is stored, it reports success
 * without any network call. Otherwise it sends unregister with the device id, and when the reply
 * carries a matching code it writes pushId back through PreferenceUtil. The class overrides
 * AbstractPushTask hooks for the request, the error status, failure reporting and the intent, and
 * it requires only the service action and app id.
 */
package com.meizu.cloud.pushsdk.platform.switches;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.response.CallResult;
import com.meizu.cloud.pushsdk.net.error.PushException;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.api.PushClient;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import java.util.concurrent.ScheduledExecutorService;

public class UserUnlockState extends AbstractPushTask {
    public UserUnlockState(Context context, PushClient client, ScheduledExecutorService scheduledExecutor) {
        this(context, null, null, client, scheduledExecutor);
    }

    public UserUnlockState(Context context, PushClient client, ScheduledExecutorService scheduledExecutor, boolean intentEnabled) {
        this(context, client, scheduledExecutor);
        this.intentEnabled = intentEnabled;
    }

    public UserUnlockState(Context context, String serviceAction, String appId, PushClient pushClient, ScheduledExecutorService scheduledExecutor) {
        super(context, serviceAction, appId, pushClient, scheduledExecutor);
    }

    protected UnRegisterStatus requestStatus() {
        UnRegisterStatus unRegisterStatus = new UnRegisterStatus();
        // A null or empty stored value short-circuits the method: the status is marked successful
        // locally with resolved code and message, and no request is sent.
        if(TextUtils.isEmpty(PreferenceUtil.getString(context,pushId))) {
            unRegisterStatus.setCode(StringResolver.resolve(""));
            unRegisterStatus.setMessage(StringResolver.resolve(""));
            unRegisterStatus.setIsUnRegisterSuccess(true);
        }else{
            // The inherited deviceId field is refreshed before each request, so it holds the value
            // that was actually sent.
            deviceId = getDeviceId();
            CallResult result = pushClient.unregister(serviceAction, appId, deviceId);
            if (result.isSuccess()) {
                unRegisterStatus = new UnRegisterStatus((String) result.getData());
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + unRegisterStatus);
                // Only a reply code equal to this resolved constant triggers the preference write;
                // other successful replies leave preferences unchanged.
                if (StringResolver.resolve("").equals(unRegisterStatus.getCode())) {
                    PreferenceUtil.putString(context, "", pushId);
                }
            } else {
                // On the failure path the exception's code is stored as a string along with its
                // text; setIsUnRegisterSuccess is not called here.
                PushException exception = result.getError();
                if (exception.getErrorEntity() != null) {
                    DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.getCode() + StringResolver.resolve("") + exception.getErrorEntity());
                }
                unRegisterStatus.setCode(String.valueOf(exception.getCode()));
                unRegisterStatus.setMessage(exception.getText());
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + unRegisterStatus);
            }
        }
        return unRegisterStatus;
    }

    protected UnRegisterStatus fallbackStatus() {
        // Provides no fallback status, and createFallbackStatus returns this null.
        return null;
    }

    @Override
    protected BasicPushStatus createErrorStatus() {
        return buildErrorStatus();
    }

    /**
     * The message is set only for the first empty field, action before app id; with both present
     * only the code is set.
     */
    protected UnRegisterStatus buildErrorStatus() {
        UnRegisterStatus unRegisterStatus = new UnRegisterStatus();
        unRegisterStatus.setCode(StringResolver.resolve(""));
        if (TextUtils.isEmpty(serviceAction)) {
            unRegisterStatus.setMessage(StringResolver.resolve(""));
        } else if (TextUtils.isEmpty(appId)) {
            unRegisterStatus.setMessage(StringResolver.resolve(""));
        }
        return unRegisterStatus;
    }

    @Override
    protected BasicPushStatus createFallbackStatus() {
        return fallbackStatus();
    }

    @Override
    protected int getPlatformType() {
        // Constant type value, also written into the intent extras by createBaseIntent.
        return 32;
    }

    @Override
    protected BasicPushStatus dispatchNotification() {
        return requestStatus();
    }

    @Override
    protected void onStatusFailed(BasicPushStatus status) {
        // Casts to UnRegisterStatus, so any other BasicPushStatus subtype would throw
        // ClassCastException.
        reportStatus((UnRegisterStatus) status);
    }

    protected void reportStatus(UnRegisterStatus status) {
        // Uses the app's package name when pushId is null or empty.
        String reportedPushId = !TextUtils.isEmpty(pushId) ? pushId : context.getPackageName();
        PlatformMessageSender.sendStatus(context,reportedPushId,status);
    }

    @Override
    protected boolean isParamValid() {
        // Unlike the sub tag task, no third field is required.
        return !TextUtils.isEmpty(serviceAction) && !TextUtils.isEmpty(appId);
    }

    @Override
    protected Intent createBaseIntent() {
        // Carries only the action, app id, package name and platform type; there is no mode or
        // option here.
        Intent intent = new Intent();
        intent.putExtra(StringResolver.resolve(""), serviceAction);
        intent.putExtra(StringResolver.resolve(""), appId);
        intent.putExtra(StringResolver.resolve(""), context.getPackageName());
        intent.putExtra(StringResolver.resolve(""), getPlatformType());
        return intent;
    }
}
