/*
 * Decides whether an incoming or revoked chat message should appear as a status-bar notification,
 * and hands accepted ones to a MessageNotifier. The static entry points (notifyMessages,
 * notifyRevokedMessage, clearNotifications, setDownTime, setFoldStyle) do nothing unless a status
 * bar config exists, and otherwise go through a lazily created singleton. That singleton keeps
 * per-session pending messages, a running unread count and the parsed quiet-period bounds. A
 * screen broadcast receiver registered at construction updates UiState and can clear the
 * notifications when the user returns to a session that has pending ones.
 */
package com.netease.nimlib.notification;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.UiState;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.store.SessionStore;
import com.netease.nimlib.teamdb.MessageMuteHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatusBarNotifier {

    /**
     * Any enabled mix-push interactor suppresses this notifier entirely, because postNotification
     * returns early.
     */
    private boolean isMixPushEnabled() {
        IMixPushInteract mixPushInteract = (IMixPushInteract) InteractManager.getInstance().getInteractor(IMixPushInteract.class);
        return mixPushInteract != null && mixPushInteract.isEnabled();
    }

    /**
     * Created on first use by getInstance, so the constructor's receiver registration and
     * launch-component lookup happen at that point.
     */
    private static StatusBarNotifier instance;
    protected Context context;
    private MessageNotifier notifier;
    private ComponentName launchComponent;
    /**
     * Keyed by the number-prefixed session id, so a session keeps only its latest message while
     * insertion order is preserved.
     */
    private Map<String, ChatMessage> pendingMessages;// 接收到的消息缓存
    /**
     * Sum of the unread steps passed to postNotification, floored at zero after each addition.
     */
    private int pendingCount;

    public static ComponentName getLaunchComponent() {
        return getInstance().launchComponent;
    }

    private static StatusBarNotifier getInstance() {
        if (instance == null) {
            instance = new StatusBarNotifier();
        }
        return instance;
    }

    /**
     * Context must be assigned before registerScreenReceiver and initLaunchComponent, since both
     * use it.
     */
    private StatusBarNotifier() {
        this.context = NimContext.getContext();
        this.pendingMessages = new LinkedHashMap<>();
        registerScreenReceiver();
        initLaunchComponent();
        notifier = new MessageNotifier();
    }

    private static boolean hasStatusBarConfig() {
        return NimContext.getOptions().statusBarNotificationConfig != null;
    }

    /**
     * With no config this returns true, so a quiet period alone never hides a notification.
     */
    private boolean isDownTimeNotificationEnabled() {
        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return true;
        }
        return config.downTimeEnableNotification;
    }

    private synchronized void clearPendingNotifications() {
        notifier.clearNotifications();
        pendingCount = 0;
        pendingMessages.clear();
    }

    /**
     * Quiet bounds encoded as hour*100+minute; -1 means not yet parsed, which lets isInDownTime
     * read the config only once.
     */
    private int quietStart = -1;
    private int quietEnd = -1;
    /**
     * Shared Calendar reused on every check, reset to the current time before each read.
     */
    private Calendar calendar = Calendar.getInstance();

    private boolean isInDownTime() {
        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return false;
        }
        if (!config.downTimeToggle) {
            return false;
        }
        this.parseDownTime(config.downTimeBegin, config.downTimeEnd, false);

        // Begin and end both parsing to 0 (midnight to midnight) is treated as no quiet period.
        if ((quietStart == 0) && (quietEnd == 0)) {
            return false;
        }

        calendar.setTimeInMillis(System.currentTimeMillis());
        // For example, 23:30 becomes 2330, which is compared directly with the encoded bounds.
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        // Same-day range, e.g. 1200..1400: inclusive at both ends.
        if (quietStart <= quietEnd) {
            return currentTime >= quietStart && currentTime <= quietEnd;
        } else {
            // Range crossing midnight, e.g. start 2200 and end 700: 2330 matches the start side
            // and 630 matches the end side.
            return currentTime >= quietStart || currentTime <= quietEnd;
        }
    }

    /**
     * 初始化启动通知的ComponentName
     */
    private void initLaunchComponent() {

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config == null) {
            return;
        }

        // The launch intent of the app package is used only when no entrance class is configured;
        // otherwise the configured class supplies the component.
        Class<?> notificationEntrance = config.notificationEntrance;
        if (notificationEntrance == null) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            this.launchComponent = launchIntent != null ? launchIntent.getComponent() : null;
        }

        if (this.launchComponent == null) {
            this.launchComponent = new ComponentName(context, notificationEntrance);
        }
    }

    private void registerScreenReceiver() {
        // The first two branches mark the user as present; the second does so only when the
        // keyguard is not restricting input. The third marks the screen off.
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(StringResolver.resolve(""))) {
                    onUserPresent();
                } else if (intent.getAction().equals(StringResolver.resolve(""))) {
                    KeyguardManager km = (KeyguardManager) context.getSystemService(StringResolver.resolve(""));
                    if (!km.inKeyguardRestrictedInputMode()) {
                        onUserPresent();
                    }
                } else if (intent.getAction().equals(StringResolver.resolve(""))) {
                    UiState.setScreenOn(false);
                }
            }
        };

        // 注册广播接收
        UiState.setScreenOn(true);
        // The filter holds the same three actions the receiver compares against.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(StringResolver.resolve(""));
        mFilter.addAction(StringResolver.resolve(""));
        mFilter.addAction(StringResolver.resolve(""));
        NimContext.getContext().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Clears every notification if the session currently being chatted in has a pending message,
     * since the user is now looking at it.
     */
    private void onUserPresent() {
        UiState.setScreenOn(true);
        String sessionID = UiState.getChattingSessionId();
        if (!TextUtils.isEmpty(sessionID) && this.pendingMessages.containsKey(sessionID)) {
            clearNotifications();
        }
    }

    /**
     * Outgoing messages, messages whose config disables push, and notification-type messages are
     * rejected. A null config passes.
     */
    private static boolean isMessageNotifiable(ChatMessage message) {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            NimLog.logDetail(StringResolver.resolve(""));
            return false;
        }

        if (message.getConfig() != null && !message.getConfig().enablePush) {
            NimLog.logDetail(StringResolver.resolve(""));
            return false;
        }

        if (message.getMsgType() == MsgTypeEnum.notification) {
            NimLog.logDetail(StringResolver.resolve(""));
            return false;
        }

        return true;
    }

    /**
     * Force push bypasses the global switch, group mute, the session filters and the quiet period.
     * Even with force push, the message is still recorded and its unread step counted before
     * display.
     */
    private synchronized void postNotification(ChatMessage message, String fromNick, int unread) {

        if (isMixPushEnabled()) { // 开启第三方推送时不显示代理云信通知栏
            Logger2.log(StringResolver.resolve(""));
            return;
        }

        // Force push applies when the option is set and its list is null, empty, or contains the
        // current account.
        final boolean forcePush = isMemberForcePush(message);
        final boolean openNotification = NimContext.isStatusBarNotificationEnabled();
        final boolean msgGroupMute = MessageMuteHelper.isMuted(message);

        NimLog.logDetail(String.format(StringResolver.resolve(""),
                forcePush, openNotification, msgGroupMute));
        if (!forcePush) {
            if (!openNotification) { // 如果没开启常驻通知开关
                return;
            }
            if (msgGroupMute) { // 过滤群消息免打扰
                return;
            }
        }
        boolean shouldNotShowNotification = false;
        if (!forcePush) {
            // With the screen off the id is empty, so the same-session check fails and a message
            // from the open session still notifies.
            String sessionId = UiState.isScreenOn() ? UiState.getChattingSessionId() : "";

            // 如果正在聊天ID和接受ID相同，不要提示
            boolean isSameSession = sessionId.equals(RecentSessionUtils.prefixWithNumber(message.getSessionId(), message.getSessionType().getValue()));
            shouldNotShowNotification = shouldNotShowNotification || isSameSession;

            // A fixed session id also suppresses notifications when it is the one being viewed.
            boolean isSpecialSession = sessionId.equals(StringResolver.resolve(""));
            shouldNotShowNotification = shouldNotShowNotification || isSpecialSession;

            // 如果会话不存在，不要提示
            boolean isExist = SessionStore.exists(message.getSessionId());
            // Messages for sessions unknown to SessionStore are dropped.
            shouldNotShowNotification = shouldNotShowNotification || !isExist;
            NimLog.logDetail(String.format(StringResolver.resolve(""),
                    isSameSession, isSpecialSession, isExist));
        }

        boolean isInDownTime = !forcePush && isInDownTime();
        boolean isDownTimeNotifiable = isDownTimeNotificationEnabled();
        // Inside the quiet period, the notification is hidden only when the config disallows
        // quiet-period notifications; otherwise it is shown and isInDownTime is passed on to the
        // notifier.
        shouldNotShowNotification = shouldNotShowNotification || (isInDownTime && !isDownTimeNotifiable);
        NimLog.logDetail(String.format(StringResolver.resolve(""), isInDownTime, isDownTimeNotifiable));
        if (shouldNotShowNotification) {
            return;
        }

        this.pendingCount += unread;
        String sessionId = RecentSessionUtils.prefixWithNumber(message.getSessionId(), message.getSessionType().getValue());
        this.pendingMessages.put(sessionId, message);
        // A negative step can push the count below zero, e.g. 0 + (-1) = -1, which is clamped back
        // to 0.
        this.pendingCount = Math.max(this.pendingCount, 0);
        Map<String, ChatMessage> map = null;
        // CONTACT and EXPAND show only this session's message; any other style shows every pending
        // session's message.
        switch (NimContext.getOptions().statusBarNotificationConfig.notificationFoldStyle) {
            case CONTACT:
            case EXPAND:
                map = new LinkedHashMap<>();
                map.put(sessionId, message);
                break;
            default:
                map = pendingMessages;
        }
        this.notifier.showNotification(message, map, fromNick, this.pendingCount, isInDownTime);
    }

    /**
     * Scans from the end so the newest notifiable message wins; returns null if none qualify or
     * the list is empty.
     */
    private static ChatMessage findLatestNotifiable(ArrayList<ChatMessage> message) {
        for (int i = message.size() - 1; i >= 0; --i) {
            if (isMessageNotifiable(message.get(i))) {
                return message.get(i);
            }
        }
        return null;
    }

    /**
     * In CONTACT and EXPAND styles each notifiable message is posted separately with a step of 1;
     * otherwise only the latest notifiable one is posted with unreadStep.
     */
    public static void notifyMessages(ArrayList<ChatMessage> messages, String fromNick, int unreadStep) {
        if (!hasStatusBarConfig()) {
            NimLog.logDetail(StringResolver.resolve(""));
            return;
        }
        NotificationFoldStyle style = NimContext.getOptions().statusBarNotificationConfig.notificationFoldStyle;
        switch (style) {
            case CONTACT:
            case EXPAND:
                // Batch mode is turned on for more than five messages and cleared after the loop.
                MessageMuteHelper.setBatchMode(messages.size() > 5);
                for (int i = 0; i < messages.size(); ++i) {
                    ChatMessage cm = messages.get(i);
                    if (isMessageNotifiable(cm)) {
                        notifyMessage(cm, fromNick, 1);
                    } else {
                        NimLog.logDetail(StringResolver.resolve(""));
                    }
                }
                MessageMuteHelper.clearBatchMode();
                break;
            default:
                MessageMuteHelper.setBatchMode(false);
                ChatMessage cm = findLatestNotifiable(messages);
                if (cm != null) {
                    notifyMessage(cm, fromNick, unreadStep);
                } else {
                    NimLog.logDetail(String.format(StringResolver.resolve(""), style));
                }
        }

    }

    /**
     * Repeats the config check so the singleton is not created when there is no config.
     */
    private static void notifyMessage(ChatMessage message, String fromNick, int unread) {
        if (hasStatusBarConfig()) {
            getInstance().postNotification(message, fromNick, unread);
        }
    }

    /**
     * Builds a text message in the revoked message's session, carrying over the sender account and
     * server id, and posts it with ring and vibrate switched off.
     */
    public static void notifyRevokedMessage(RevokeMsgNotification revokeMsg) {
        if (!hasStatusBarConfig()) {
            return;
        }
        if (!NimContext.isRevokeNotificationEnabled()) {
            return;
        }

        ChatMessage revokeMessage = (ChatMessage) revokeMsg.getMessage();

        String fromNick = revokeMessage.getFromNick();
        ChatMessage msg = (ChatMessage) MessageBuilder.createTextMessage(revokeMessage.getSessionId(),
                revokeMessage.getSessionType(), StringResolver.resolve(""));
        msg.setFromAccount(revokeMessage.getFromAccount());
        msg.setServerId(revokeMessage.getServerId());

        // 增加从上层获取的定制属性
        MessageNotifierCustomization customization = NimContext.getOptions().messageNotifierCustomization;
        // Only a non-empty custom tip replaces the push content, and then the nick prefix is
        // disabled.
        if (customization != null) {
            String text = customization.makeRevokeMsgTip(revokeMsg.getRevokeAccount(), revokeMessage);
            if (!TextUtils.isEmpty(text)) {
                msg.setPushContent(text);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enablePushNick = false;
                msg.setConfig(config);
            }
        }

        // save for recover
        boolean ringTemp = NimContext.getOptions().statusBarNotificationConfig.ring;
        boolean vibrateTemp = NimContext.getOptions().statusBarNotificationConfig.vibrate;

        // 撤回消息不需要提示音
        NimContext.getOptions().statusBarNotificationConfig.ring = false;
        // These are shared config fields, so they stay false until postNotification returns and
        // are restored afterwards.
        NimContext.getOptions().statusBarNotificationConfig.vibrate = false;
        // Depending on the option, a revoke either lowers the pending count by one or leaves it
        // unchanged.
        int unread = NimContext.getOptions().shouldConsiderRevokedMessageUnreadCount ? -1 : 0;

        getInstance().postNotification(msg, fromNick, unread);

        // recover
        NimContext.getOptions().statusBarNotificationConfig.ring = ringTemp;
        // Restores the ring and vibrate values saved before posting.
        NimContext.getOptions().statusBarNotificationConfig.vibrate = vibrateTemp;
    }

    private boolean isMemberForcePush(ChatMessage message) {
        return message.getMemberPushOption() != null && message.getMemberPushOption().isForcePush() && (message.getMemberPushOption().getForcePushList() == null || message.getMemberPushOption().getForcePushList().isEmpty() || message.getMemberPushOption().getForcePushList().contains(NimContext.getAccount()));
    }

    private synchronized void applyFoldStyle(NotificationFoldStyle style) {
        this.notifier.setFoldStyle(style);
    }

    /**
     * Forces a re-parse so the given times replace any bounds already taken from the config.
     */
    public static void setDownTime(String beginTime, String endTime) {
        if (hasStatusBarConfig()) {
            getInstance().parseDownTime(beginTime, endTime, true);
        }
    }

    public static void clearNotifications() {
        if (hasStatusBarConfig()) {
            getInstance().clearPendingNotifications();
        }
    }

    public static void setFoldStyle(NotificationFoldStyle style) {
        if (hasStatusBarConfig()) {
            getInstance().applyFoldStyle(style);
        }
    }

    /**
     * Without force, parsing happens only while quietStart is -1. Each time string is split into
     * hour and minute, e.g. 22 and 0 give 2200. If the begin time fails to parse, neither bound
     * changes. If only the end time fails, the new start is kept with the old end.
     */
    private void parseDownTime(String beginTime, String endTime, boolean force) {
        if (force || this.quietStart == -1) {
            try {
                String[] args = beginTime.split(StringResolver.resolve(""));
                this.quietStart = Integer.parseInt(args[0]) * 100 + Integer.parseInt(args[1]);

                args = endTime.split(StringResolver.resolve(""));
                this.quietEnd = Integer.parseInt(args[0]) * 100 + Integer.parseInt(args[1]);
            } catch (Exception e) {
            }
        }
    }
}
