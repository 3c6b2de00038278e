/*
 * Sends one of four tag requests through PushClient for a service action, app id and sub tag, and
 * turns the reply into a SubTagsStatus. The mode field picks the call (create, process, token or
 * path), and setOption supplies an extra argument that only the first two use. The class plugs
 * into AbstractPushTask by overriding its hooks: dispatchNotification runs the request,
 * createErrorStatus names the first blank parameter, onStatusFailed forwards a status through
 * PlatformMessageSender, and createBaseIntent packs the same fields into an Intent. Each hook
 * reads the fields when it is called, so set mode, sub tag and option before the task runs.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.api.PushClient;

import java.util.concurrent.ScheduledExecutorService;

public class AddOptionDialog extends AbstractPushTask {

    // Selects which tag request is sent; other values send nothing
    private int mode = 3;
    /**
     * Sub tag sent with every request; isParamValid rejects a null or empty value.
     */
    private String subTag;
    /**
     * Extra argument passed only in modes 0 and 1; it may stay null for the other modes.
     */
    private String option;

    public AddOptionDialog(Context context, PushClient client, ScheduledExecutorService scheduledExecutor) {
        // Passes null action, app id and sub tag, so isParamValid stays false until all three hold
        // non-empty values.
        this(context, null, null, null, client, scheduledExecutor);
    }

    public AddOptionDialog(Context context, PushClient client, ScheduledExecutorService scheduledExecutor, boolean intentEnabled) {
        this(context, client, scheduledExecutor);
        this.intentEnabled = intentEnabled;
    }

    public AddOptionDialog(Context context, String serviceAction, String appId, PushClient pushClient, ScheduledExecutorService scheduledExecutor) {
        super(context, serviceAction, appId, pushClient, scheduledExecutor);
    }

    public AddOptionDialog(Context context, String serviceAction, String appId, String subTag, PushClient client, ScheduledExecutorService scheduledExecutor) {
        this(context, serviceAction, appId, client, scheduledExecutor);
        this.subTag = subTag;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * A successful result has its data string parsed into a new SubTagsStatus; a failed one has
     * the exception's code and text copied into an empty status. For example, mode 2 calls token
     * with no option, and a failure with code 500 yields a status whose code is the string "500".
     */
    protected SubTagsStatus requestStatus() {
        SubTagsStatus subTagsStatus = new SubTagsStatus();
        CallResult result = null;
        switch (mode) {
            case 0:
                result = pushClient.create(serviceAction, appId, subTag, option);
                break;
            case 1:
                result = pushClient.process(serviceAction, appId, subTag, option);
                break;
            case 2:
                result = pushClient.token(serviceAction, appId, subTag);
                break;
            case 3:
                result = pushClient.path(serviceAction, appId, subTag);
        }
        if (result.isSuccess()) {
            subTagsStatus = new SubTagsStatus((String) result.getData());
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + subTagsStatus);
        } else {
            PushException exception = result.getError();
            // The error entity is logged only when it is present; the code and text are copied in
            // either case.
            if (exception.getErrorEntity() != null) {
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + exception.getCode() + StringResolver.resolve("") + exception.getErrorEntity());
            }
            subTagsStatus.setCode(String.valueOf(exception.getCode()));
            subTagsStatus.setMessage(exception.getText());
            DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + subTagsStatus);
        }
        return subTagsStatus;
    }

    protected SubTagsStatus fallbackStatus() {
        // Provides no fallback status, and createFallbackStatus passes this null on.
        return null;
    }

    @Override
    protected BasicPushStatus createErrorStatus() {
        return buildErrorStatus();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The code is always set to the same resolved constant. The message is set only for the first
     * empty field, checked in the order action, app id, sub tag, so with all three present the
     * message stays unset.
     */
    protected SubTagsStatus buildErrorStatus() {
        SubTagsStatus errorStatus = new SubTagsStatus();
        errorStatus.setCode(StringResolver.resolve(""));
        if (TextUtils.isEmpty(serviceAction)) {
            errorStatus.setMessage(StringResolver.resolve(""));
        } else if (TextUtils.isEmpty(appId)) {
            errorStatus.setMessage(StringResolver.resolve(""));
        } else if (TextUtils.isEmpty(subTag)) {
            errorStatus.setMessage(StringResolver.resolve(""));
        }
        return errorStatus;
    }

    @Override
    protected BasicPushStatus createFallbackStatus() {
        return fallbackStatus();
    }

    @Override
    protected int getPlatformType() {
        // Constant type value, also written into the intent extras by createBaseIntent.
        return 4;
    }

    @Override
    protected BasicPushStatus dispatchNotification() {
        return requestStatus();
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    @Override
    protected void onStatusFailed(BasicPushStatus status) {
        // Casts to SubTagsStatus, so a status of any other BasicPushStatus subtype would throw
        // ClassCastException.
        reportStatus((SubTagsStatus) status);
    }

    protected void reportStatus(SubTagsStatus status) {
        // Uses the app's package name when pushId is null or empty.
        String reportedPushId = !TextUtils.isEmpty(pushId) ? pushId : context.getPackageName();
        PlatformMessageSender.sendStatus(context,reportedPushId,status);
    }

    @Override
    protected boolean isParamValid() {
        return !TextUtils.isEmpty(serviceAction) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(subTag);
    }

    @Override
    protected Intent createBaseIntent() {
        // Adds the action, app id, package name, sub tag, platform type, mode and option as
        // extras; option is added even when it is null.
        Intent intent = new Intent();

        intent.putExtra(StringResolver.resolve(""), serviceAction);
        intent.putExtra(StringResolver.resolve(""), appId);
        intent.putExtra(StringResolver.resolve(""), context.getPackageName());
        intent.putExtra(StringResolver.resolve(""), subTag);
        intent.putExtra(StringResolver.resolve(""), getPlatformType());
        intent.putExtra(StringResolver.resolve(""), mode);
        intent.putExtra(StringResolver.resolve(""), option);

        return intent;
    }
}
