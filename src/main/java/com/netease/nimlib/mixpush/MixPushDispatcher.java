/*
 * Holds process-wide push state in static fields: the selected channel type, whether push is on,
 * the preferences handle and the app's message handler. handleCommand turns a ParcelableInfo into
 * arguments for applyPushState. That method picks the channel, deletes the saved token where
 * needed and registers with PushDispatcher when notifications are on. Token results come back
 * through onTokenReady and are sent to the server by uploadToken, while explicit enable/disable
 * requests go through PushRequestQueue. Type 0 means no channel throughout, and several entry
 * points return early on it.
 */
package com.netease.nimlib.mixpush;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.core.packet.response.ResultPacket;
import com.netease.nimlib.core.task.RequestCallback;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.ipc.a.ParcelableInfo;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.mixpush.model.PushPayload;
import com.netease.nimlib.mixpush.platform.PushChannelChecker;
import com.netease.nimlib.mixpush.platform.PushDispatcher;
import com.netease.nimlib.mixpush.request.PushRequest;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;

import java.util.Map;

public class MixPushDispatcher {
    /**
     * Assigned only in applyPushState, so clearPrefs passes whatever the last handled command set,
     * or null before any command.
     */
    private static SharedPreferences prefs;

    private static boolean pushEnabled;

    /**
     * Channel code as mapped in MixPushManager (5 to 10); 0 means no channel.
     */
    private static int pushType;

    private static boolean notificationEnabled;

    private static MixPushMessageHandler messageHandler;

    public static void setMessageHandler(MixPushMessageHandler _messageHandler) {
        messageHandler = _messageHandler;
    }

    public static final boolean isPushEnabled() {
        return pushEnabled;
    }

    public static final int getPushType() {
        return pushType;
    }

    public static final void disablePush() {
        NimLog.logSummary(StringResolver.resolve(""));
        pushEnabled = false;
    }

    /**
     * Only unregisters the current channel with PushDispatcher; it does nothing while pushType is
     * 0.
     */
    public static final void syncPushType() {
        if (pushType == 0) {
            return;
        }
        PushDispatcher.unregister(NimContext.getContext(), pushType);
    }

    public static final void clearPrefs() {
        PushPayload.save(null, prefs);
    }

    public static MixPushMessageHandler getMessageHandler() {
        return messageHandler;
    }

    /**
     * On server success the payload is stored locally; otherwise only the result code is logged.
     * Callers pass null when they have no valid token.
     */
    private static void uploadToken(final PushPayload payload) {
        NimLog.logSummary(StringResolver.resolve("") + payload);
        PushManager.getInstance().send(
                new RequestCallback(new PushRequest(payload)) {
                    @Override
                    public void onResponse(ImPacket response) {
                        ImPacket result = (ResultPacket) response;
                        if (result.isSuccess()) {
                            PushPayload.save(payload);
                            NimLog.logSummary(StringResolver.resolve(""));
                        } else {
                            NimLog.logSummary(StringResolver.resolve("") + (int) result.getCode());
                        }
                    }
                }
        );
    }

    public static final void handleCommand(ParcelableInfo info) {
        if (info == null) {
            return;
        }
        NimLog.logSummary(StringResolver.resolve("") + info);
        String infoToken = info.getMessage();
        // tokenChanged is true only when both values are non-empty and differ, so a missing value
        // on either side never counts as a change.
        String localToken = PushPrefs.getSessionKey();

        boolean tokenChanged = !TextUtils.isEmpty(infoToken) && !TextUtils.isEmpty(localToken) && !infoToken.equals(localToken);
        boolean notificationEnabled = SettingsManager.isNotificationEnabled();

        int type = info.getResultCode();

        // Type 8, the fcm channel in MixPushManager, is replaced by a valid saved payload's type;
        // for example, command type 8 with saved type 5 proceeds as type 5.
        if (type == 8) {
            PushPayload payload = PushPayload.loadFromLocal();
            if (payload != null && payload.isValid()) {
                type = payload.getType();
            }
        }


        applyPushState(NimContext.getContext(), type,
                info.isFlag(), tokenChanged,
                notificationEnabled);
    }

    /**
     * Example: type 5, flag true, notifications on, but the channel is unavailable. pushType
     * becomes 0 and shouldRegister is false. A valid saved token is deleted, or with none saved
     * uploadToken(null) runs, and nothing is registered.
     */
    private static final void applyPushState(Context context, int type, boolean flag, boolean tokenChanged,
                                             boolean notificationEnabled) {
        prefs = SettingsManager.getPrefs();

        pushType = type;
        // Set before the availability check, so pushEnabled follows the command's flag even when
        // the channel falls back to 0.
        pushEnabled = flag;

        // fall back to no push channel when the requested one is not available on this device
        boolean connected = true;
        if (type != 0 && !PushChannelChecker.isAvailable(context, type)) {
            pushType = 0;
            NimLog.logSummary(StringResolver.resolve(""));
            connected = false;
        }

        // Registration needs both an available channel and notifications enabled.
        boolean shouldRegister = pushType != 0 && notificationEnabled;

        PushPayload tokenInfo = PushPayload.loadFromLocal();

        NimLog.logSummary(StringResolver.resolve("") + type
                + StringResolver.resolve("") + flag
                + StringResolver.resolve("") + tokenChanged
                + StringResolver.resolve("") + notificationEnabled
                + StringResolver.resolve("") + connected
                + StringResolver.resolve("") + tokenInfo);


        if (tokenInfo != null && tokenInfo.isValid()) {
            // Compares against the requested type, not the possibly reset pushType.
            if (!flag || !shouldRegister || type != tokenInfo.getType()) { // 关闭推送,关闭通知显示或者推送类型发生了变更,都需要删除Token
                PushPayload.save(null);
            }
        } else if (flag && !shouldRegister) {
            // With no valid saved token, push on and registration impossible, the server gets a
            // report with no token.
            uploadToken(null);
        }

        if (shouldRegister) {
            // if the token is changed, should clear the old token
            if (tokenChanged) {
                PushPayload.save(null);
            }
            // pushType equals type here, because shouldRegister is false whenever the fallback set
            // pushType to 0.
            PushDispatcher.register(context, type);
        }
    }

    public static final void requestPush(boolean requestType, EventRequest requestListener) {
        // Queued, so enable/disable requests run one at a time in arrival order.
        PushRequestQueue.getInstance().enqueue(requestType, requestListener);
    }

    public static final void onTokenReady(PushPayload payload) {
        // Ignored when no channel is selected. A null or invalid payload deletes the saved one and
        // reports no token.
        if (pushType == 0) {
            return;
        }

        if (payload != null && payload.isValid()) {
            uploadToken(payload);
        } else {
            PushPayload.save(null);
            uploadToken(null);
        }
    }

    /**
     * Only a pending type 8 is replaced by the argument; other types keep their value. Example:
     * pushType 8 with updatePushType(5) registers 5 if available, while pushType 7 registers 7
     * regardless of the argument.
     */
    public static final void updatePushType(int type) {
        if (pushType == 8) {
            pushType = type;
        }

        if (pushType == 0) {
            return;
        }

        if (PushChannelChecker.isAvailable(NimContext.getContext(), pushType)) {
            PushDispatcher.register(NimContext.getContext(), pushType);
        }
    }

    /**
     * The app's handler may consume the click first, and for type 6 nothing further happens.
     * Otherwise the entrance activity is started in a new task, with CLEAR_TOP and SINGLE_TOP
     * reusing an instance already on top.
     */
    public static final void handleNotificationClick(Context context, Map<String, String> payload) {
        if (context == null) {
            return;
        }

        if (messageHandler != null && messageHandler.onNotificationClicked(context, payload)) {
            return;
        }

        if (pushType == 6) {
            return;

        }

        Intent intent = new Intent();
        intent.setComponent(getLaunchComponent(context));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.setAction(StringResolver.resolve(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prefers notificationEntrance from the SDK options' status bar config, and otherwise falls
     * back to the package's launcher component.
     */
    private static ComponentName getLaunchComponent(Context context) {
        Class<?> clazz = null;

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            clazz = config.notificationEntrance;
        }

        if (clazz == null) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .getComponent();
        }

        return new ComponentName(context, clazz);
    }
}
