/*
 * Handles push switch operations for one push ID: setting the notification switch (type 0),
 * setting the pass-through switch (type 1), querying both (type 2) or setting both (type 3). A
 * caller picks the operation with setSwitchType and the wanted value with setSwitchEnabled.
 * applyLocally then only writes preferences, while createFallbackStatus runs executeAction.
 * executeAction compares the request with the stored preferences and calls PushClient only when
 * something differs or a sync is still pending. A successful reply overwrites the stored switches,
 * a failure copies its code and text into the returned PushSwitchStatus, and broadcasts go out
 * through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.switches;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.net.error.PushException;
import com.meizu.cloud.pushsdk.net.result.CallResult;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.api.PushClient;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @className PushSwitchManager.java
 * @Description 推送开关管理器，处理各种推送开关的设置、查询、状态同步等操作
 *
 **/
public class PushSwitchManager extends AbstractPushTask {

    // 当前操作的开关类型：0-通知开关, 1-穿透消息开关, 2-查询开关, 3-设置所有开关
    private int switchType = 0;
    // 当前要设置的开关状态
    boolean switchEnabled;
    // 按开关类型记录是否仍需向服务器同步
    private Map<String, Boolean> cachedSwitches = new HashMap<String, Boolean>();
    // 推送ID
    private String pushId2;

    public PushSwitchManager(Context context, PushClient client, ScheduledExecutorService executor) {
        // Leaves serviceAction, platformAppId and pushId2 null, so isParamValid returns false and
        // validateParams reports the service action unless these fields are filled in later.
        this(context, null, null, null, client, executor);
    }

    public PushSwitchManager(Context context, PushClient client, ScheduledExecutorService executor, boolean intentEnabled) {
        this(context, client, executor);
        // Assigned after the delegated constructor, so it replaces whatever value was set there;
        // it decides whether executeAction broadcasts per-switch change messages.
        this.intentEnabled = intentEnabled;
    }

    /**
     * 完整构造函数，初始化推送开关管理器
     *
     * @param context       应用上下文
     * @param serviceAction 推送服务动作
     * @param platformAppId 平台应用ID
     * @param client        推送客户端
     * @param executor      线程池执行器
     */
    public PushSwitchManager(Context context, String serviceAction, String platformAppId, PushClient client, ScheduledExecutorService executor) {
        super(context, serviceAction, platformAppId, client, executor);
    }

    /**
     * 完整构造函数，初始化推送开关管理器
     *
     * @param context       应用上下文
     * @param serviceAction 推送服务动作
     * @param platformAppId 平台应用ID
     * @param pushId2       推送ID
     * @param client        推送客户端
     * @param executor      线程池执行器
     */
    public PushSwitchManager(Context context, String serviceAction, String platformAppId, String pushId2, PushClient client, ScheduledExecutorService executor) {
        this(context, serviceAction, platformAppId, client, executor);
        // pushId2 is the ID sent to the server and copied into results and intents, while
        // preference keys and broadcasts use the inherited pushId.
        this.pushId2 = pushId2;
    }

    /**
     * 获取通知开关状态
     *
     * @return 通知开关状态，true-开启，false-关闭
     */
    private boolean getNotificationSwitch() {
        // Preferences are keyed by pushId, falling back to the package name when pushId is null or
        // empty. Every preference helper and sendSwitchStatus repeats this expression, so changing
        // one copy without the others would split the stored state.
        return PreferenceUtil.getNotificationSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()));
    }

    /**
     * 设置穿透消息开关状态
     *
     * @param isEnabled 是否开启穿透消息，true-开启，false-关闭
     */
    private void setThroughSwitch(boolean isEnabled) {
        PreferenceUtil.setThroughSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()), isEnabled);
    }

    private boolean getThroughSwitch() {
        return PreferenceUtil.getThroughSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()));
    }

    /**
     * 获取当前开关类型是否仍需向服务器同步
     *
     * @return 记录的状态，如果未记录则返回true
     */
    private boolean getCachedSwitchState() {
        // The key joins pushId, a separator and switchType, so each push ID keeps a separate
        // pending flag per operation; type 0 and type 3 for the same ID are tracked independently.
        // A missing entry counts as true, so the first request of each type in a new manager
        // always reaches the server.
        Boolean cachedState = cachedSwitches.get(pushId + StringResolver.resolve("") + switchType);
        boolean result;
        if (cachedState != null) {
            result = cachedState;
        } else {
            result = true;
        }
        DebugLogger.e(StringResolver.resolve(""),
            StringResolver.resolve("") + pushId + StringResolver.resolve("") + switchType + StringResolver.resolve("") + result);
        return result;
    }

    /**
     * 记录当前开关类型是否仍需向服务器同步
     *
     * @param state 要记录的状态
     */
    private void putCachedSwitchState(boolean state) {
        // Set to true before each server request and to false only after a reply with the expected
        // code, so a failed or rejected call leaves it true and the next identical request is sent
        // again.
        cachedSwitches.put(pushId + StringResolver.resolve("") + switchType, state);
    }

    private boolean getRemoteNotificationSwitch() {
        return PreferenceUtil.getRemoteNotificationSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()));
    }

    /**
     * 获取穿透消息开关状态
     *
     * @return 穿透消息开关状态，true-开启，false-关闭
     */
    private boolean getRemoteThroughSwitch() {
        return PreferenceUtil.getRemoteThroughSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()));
    }

    /**
     * 同时设置通知开关与穿透消息开关
     *
     * @param isEnabled 要设置的开关状态
     */
    private void syncSwitches(boolean isEnabled) {
        // Writes both switches under the same key with one value; used by type 3 on both the
        // server path and the local-only path.
        PreferenceUtil.setNotificationSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()), isEnabled);
        PreferenceUtil.setThroughSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()), isEnabled);
    }

    /**
     * 设置通知开关状态
     *
     * @param isEnabled 是否开启通知开关，true-开启，false-关闭
     */
    private void setNotificationSwitch(boolean isEnabled) {
        PreferenceUtil.setNotificationSwitch(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()), isEnabled);
    }


    /**
     * 设置推送ID
     *
     * @param pushId2 推送ID
     */
    public void setPushId2(String pushId2) {
        // Needed before executing when a constructor without pushId2 was used, since isParamValid
        // rejects an empty pushId2.
        this.pushId2 = pushId2;
    }

    /**
     * 执行API调用，处理不同类型的开关操作
     *
     * @return 包含开关状态信息的推送状态
     */
    protected PushSwitchStatus executeAction() {
        // The code set here stays in the result unless a server reply or error below overwrites
        // it.
        PushSwitchStatus status = new PushSwitchStatus();
        status.setPushId(pushId2);
        status.setCode(StringResolver.resolve(""));
        CallResult<String> result = null;

        // 根据开关类型执行不同的操作
        switch (switchType) {
            case 0: // 设置通知开关
                status.setMessage(StringResolver.resolve(""));
                // 开关状态有变化或仍需同步时，执行API调用
                if (getNotificationSwitch() != switchEnabled || getCachedSwitchState()) {
                    // The local value is written before the request, so preferences hold the
                    // caller's choice even if the call fails. Example: stored false, requested
                    // true: the flag goes true, the preference becomes true, and
                    // changeSwitchStatus is sent with type 0.
                    putCachedSwitchState(true);
                    setNotificationSwitch(switchEnabled);
                    result = pushClient.changeSwitchStatus(serviceAction, platformAppId, pushId2, switchType, switchEnabled);
                } else {
                    // 通知开关状态没变化，直接设置结果
                    status.setSwitchNotificationMessage(switchEnabled);
                    status.setSwitchThroughMessage(getRemoteThroughSwitch());
                }
                break;
            case 1: // 设置穿透消息开关
                status.setMessage(StringResolver.resolve(""));
                // 开关状态有变化或仍需同步时，执行API调用
                if (getRemoteThroughSwitch() != switchEnabled || getCachedSwitchState()) {
                    // The comparison reads the remote pass-through value while the write goes to
                    // the local pass-through preference; the request carries type 1.
                    putCachedSwitchState(true);
                    setThroughSwitch(switchEnabled);
                    result = pushClient.changeSwitchStatus(serviceAction, platformAppId, pushId2, switchType, switchEnabled);
                } else {
                    // 穿透消息开关状态没变化，直接设置结果
                    status.setSwitchNotificationMessage(getNotificationSwitch());
                    status.setSwitchThroughMessage(switchEnabled);
                }
                break;
            case 2: // 查询开关状态
                status.setMessage(StringResolver.resolve(""));
                // 本地状态可用且无需同步时，直接返回本地状态
                if (getRemoteNotificationSwitch() && getThroughSwitch() && !getCachedSwitchState()) {
                    // Local values are returned only when the remote notification value and the
                    // local pass-through value are both true and no sync is pending; any false
                    // value or pending flag sends checkSwitchStatus instead.
                    status.setSwitchNotificationMessage(getNotificationSwitch());
                    status.setSwitchThroughMessage(getRemoteThroughSwitch());
                } else {
                    // 否则从服务器查询开关状态
                    putCachedSwitchState(true);
                    result = pushClient.checkSwitchStatus(serviceAction, platformAppId, pushId2);
                }
                break;
            case 3: // 设置所有开关
                status.setMessage(StringResolver.resolve(""));
                // 任一开关状态有变化或仍需同步时，执行API调用
                if (getNotificationSwitch() != switchEnabled || getRemoteThroughSwitch() != switchEnabled || getCachedSwitchState()) {
                    // One changeAllSwitchStatus call covers both switches. Example: notification
                    // true, pass-through false, requested true: the request is sent and both
                    // preferences become true.
                    putCachedSwitchState(true);
                    syncSwitches(switchEnabled);
                    result = pushClient.changeAllSwitchStatus(serviceAction, platformAppId, pushId2, switchEnabled);
                } else {
                    // 所有开关状态都没变化，直接设置结果
                    status.setSwitchNotificationMessage(switchEnabled);
                    status.setSwitchThroughMessage(switchEnabled);
                }
                break;
            default:
                break;
        }

        // 处理CallResult结果
        if (result != null) {
            // result stays null only when a branch above skipped the server; the status then keeps
            // the values filled in there.
            if (result.isSuccess()) {
                // The response body is parsed into a second status. Only when its code matches the
                // expected string are its switch values copied out, written to both preferences,
                // and the pending flag cleared.
                PushSwitchStatus switchStatus = new PushSwitchStatus(result.getResult());
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + switchStatus);
                // 返回成功码时，保存服务器返回的开关状态
                if (StringResolver.resolve("").equals(switchStatus.getCode())) {
                    putCachedSwitchState(false);
                    DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve(""));
                    status.setSwitchNotificationMessage(switchStatus.isSwitchNotificationMessage());
                    status.setSwitchThroughMessage(switchStatus.isSwitchThroughMessage());
                    setNotificationSwitch(switchStatus.isSwitchNotificationMessage());
                    setThroughSwitch(switchStatus.isSwitchThroughMessage());
                } else {
                    // 返回失败码时，上报服务器的错误码与信息
                    status.setCode(switchStatus.getCode());
                    status.setMessage(switchStatus.getMessage());
                }
            } else {
                // On a failed call, the exception's numeric code becomes the status code as a
                // string and its text becomes the message.
                PushException error = result.getError();
                if (error.getErrorEntity() != null) {
                    DebugLogger.e(StringResolver.resolve(""),
                        StringResolver.resolve("") + error.getCode() + StringResolver.resolve("") + error.getErrorEntity());
                }
                status.setCode(String.valueOf(error.getCode()));
                status.setMessage(error.getText());
                DebugLogger.e(StringResolver.resolve(""), StringResolver.resolve("") + status);
            }
        }
        DebugLogger.e(StringResolver.resolve(""),
            StringResolver.resolve("") + intentEnabled + StringResolver.resolve("") + enabled);
        // 发送开关变化广播
        if (intentEnabled && !enabled) {
            // Runs only when intentEnabled is true and the inherited enabled flag is false,
            // whether or not the server call succeeded. Type 3 sends one message for switch 0 and
            // one for switch 1; type 2 sends none.
            switch (switchType) {
                case 0:
                case 1:
                    PlatformMessageSender.sendSwitchMessage(context, switchType, switchEnabled, pushId);
                    break;
                case 3:
                    PlatformMessageSender.sendSwitchMessage(context, 0, switchEnabled, pushId);
                    PlatformMessageSender.sendSwitchMessage(context, 1, switchEnabled, pushId);
                    break;
                default:
                    break;
            }
        }
        return status;
    }

    /**
     * 仅在本地保存开关状态
     *
     * @return 始终返回null
     */
    protected PushSwitchStatus saveSwitchLocally() {
        // Writes only preferences and leaves the pending flags untouched. A later executeAction of
        // the same type then sees no difference and skips the request if its flag was already
        // cleared. Type 2 has nothing to store.
        switch (switchType) {
            case 0:
                setNotificationSwitch(switchEnabled);
                break;
            case 1:
                setThroughSwitch(switchEnabled);
                break;
            case 3:
                syncSwitches(switchEnabled);
                break;
            default:
                break;
        }
        // This path gives the caller no status object.
        return null;
    }

    /**
     * 创建错误状态，当参数无效时返回
     *
     * @return 包含错误信息的推送状态
     */
    @Override
    protected BasicPushStatus createErrorStatus() {
        // Delegates to validateParams, which reports the first empty field among serviceAction,
        // platformAppId and pushId2.
        return validateParams();
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    protected PushSwitchStatus validateParams() {
        PushSwitchStatus status = new PushSwitchStatus();
        // Every return carries this same code, and only the message differs per missing field;
        // with all three present, no message is set.
        status.setCode(StringResolver.resolve(""));
        if (TextUtils.isEmpty(serviceAction)) {
            status.setMessage(StringResolver.resolve(""));
            return status;
        }
        if (TextUtils.isEmpty(platformAppId)) {
            status.setMessage(StringResolver.resolve(""));
            return status;
        }
        if (TextUtils.isEmpty(pushId2)) {
            status.setMessage(StringResolver.resolve(""));
            return status;
        }
        return status;
    }

    @Override
    protected BasicPushStatus applyLocally() {
        return saveSwitchLocally();
    }

    @Override
    protected int getPlatformType() {
        // The same value is also written into the intent by createBaseIntent.
        return 16;
    }

    @Override
    protected BasicPushStatus createFallbackStatus() {
        // Makes the fallback identical to the server path, including preference writes and change
        // broadcasts.
        return executeAction();
    }

    @Override
    protected void sendStatus(BasicPushStatus status) {
        // The statuses built in this class are PushSwitchStatus instances or null, and the cast
        // relies on that.
        sendSwitchStatus((PushSwitchStatus) status);
    }

    /**
     * 发送开关状态广播
     *
     * @param status 开关状态信息
     */
    protected void sendSwitchStatus(PushSwitchStatus status) {
        // Uses the same pushId-or-package-name key as the preference helpers, not pushId2.
        PlatformMessageSender.sendSwitchStatus(context, (!TextUtils.isEmpty(pushId) ? pushId : context.getPackageName()), status);
    }

    @Override
    protected boolean isParamValid() {
        // Checks the same three fields in the same order as validateParams, so an invalid task's
        // error status names the first empty one.
        return !TextUtils.isEmpty(serviceAction) && !TextUtils.isEmpty(platformAppId) && !TextUtils.isEmpty(pushId2);
    }

    /**
     * 创建包含开关信息的Intent
     *
     * @return 包含开关配置信息的Intent
     */
    @Override
    protected Intent createBaseIntent() {
        // Carries every input needed to repeat the operation elsewhere: action, app ID, package,
        // push ID, platform type, switch type and the requested value.
        Intent intent = new Intent();
        intent.putExtra(StringResolver.resolve(""), serviceAction);
        intent.putExtra(StringResolver.resolve(""), platformAppId);
        intent.putExtra(StringResolver.resolve(""), context.getPackageName());
        intent.putExtra(StringResolver.resolve(""), pushId2);
        intent.putExtra(StringResolver.resolve(""), getPlatformType());
        intent.putExtra(StringResolver.resolve(""), switchType);
        // The boolean travels as one of two resolved strings rather than as a boolean extra, so
        // readers of the intent must read it as a string.
        intent.putExtra(StringResolver.resolve(""), StringResolver.resolve(switchEnabled ? "" : ""));
        return intent;
    }
}
