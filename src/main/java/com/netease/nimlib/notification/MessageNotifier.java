/*
 * Builds and posts status-bar notifications for incoming chat messages. The constructor reads the
 * shared status-bar config, picks a fold strategy (foldNotifier) for the configured fold style and
 * makes sure the notification channels exist. showNotification then resolves the sender name,
 * session title, text, ticker, icons and tap intent. It picks a channel from the ring and vibrate
 * settings and a 1.5-second throttle, lets the fold strategy adjust the built Notification, and
 * posts it. setFoldStyle clears the current notifications before swapping the strategy, and
 * showNotification does nothing while the strategy or the config is null.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.notification.compat.builder.NotificationBuilder;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.superteam.SuperTeamDao;
import com.netease.nimlib.teamdb.TeamDao;

import java.util.Map;

/**
 * 消息通知处理类
 */
class MessageNotifier {

    private Context context;

    private NotificationManager notificationManager; // 通知管理器

    /**
     * foldStyle and foldNotifier move together: updateFoldNotifier derives the strategy from the
     * style. Both stay null when the config was null at construction.
     */
    private NotificationFoldStyle foldStyle;
    private BaseNotification foldNotifier;

    /**
     * Elapsed-realtime milliseconds of the last alert that was not throttled. Only isThrottled
     * updates it.
     */
    private long lastNotifyTime = 0;

    /**
     * Cached app-icon bitmap, filled the first time getLargeIcon falls back to the app icon and
     * reused after that.
     */
    private Bitmap largeIcon;

    MessageNotifier() {
        this.context = NimContext.getContext();

        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null) {
            // A missing fold style is written back into the shared config as ALL, so the config
            // and this field hold the same value.
            if (config.notificationFoldStyle == null) {
                config.notificationFoldStyle = NotificationFoldStyle.ALL;
            }
            foldStyle = config.notificationFoldStyle;
            // Only called when a config exists; otherwise foldNotifier stays null and every
            // showNotification call returns early.
            updateFoldNotifier();
        }

        notificationManager = (NotificationManager) context.getSystemService(StringResolver.androidResolve(""));

        // Channels are created once here; createChannels skips any channel that is already
        // registered.
        NotificationChannels.createChannels(context);
    }

    private NimStrings getStrings() {
        return NimContext.getNimStrings();
    }

    /**
     * True when less than 1500 ms have passed since the last unthrottled call, and only an
     * unthrottled call resets the clock. For calls at T, T+1000, T+2000 and T+3000, the ones at T
     * and T+2000 pass and the other two are throttled. Because it has this side effect, it should
     * be called once per notification.
     */
    private boolean isThrottled() {
        long now = SystemClock.elapsedRealtime();
        boolean throttled = (now - lastNotifyTime) < 1500L;
        if (!throttled) {
            lastNotifyTime = now;
        }
        return throttled;
    }

    /**
     * 根据折叠方式设置折叠通知
     */
    void updateFoldNotifier() {
        // foldStyle is never null here because the constructor and setFoldStyle both replace null
        // with ALL. Any other value leaves the previous strategy in place.
        switch (foldStyle) {
            case ALL:
                foldNotifier = new SingleSessionNotification(context);
                break;
            case CONTACT:
                foldNotifier = new MultiSessionNotification(context);
                break;
            case EXPAND:
                foldNotifier = new ExpandNotification(context);
                break;
            default:
                break;
        }
    }

    /**
     * 清楚所有通知栏消息
     */
    void clearNotifications() {
        // Cancelling is left to the fold strategy, which owns the notification ids it posted. It
        // does nothing when no strategy exists.
        if (foldNotifier != null) {
            foldNotifier.cancelAll(notificationManager);
        }
    }

    /**
     * A small icon id of 0 means none was configured, so the application icon is used instead.
     */
    private int getSmallIconId(StatusBarNotificationConfig config) {
        int smallIconId = config.notificationSmallIconId;
        if (smallIconId == 0) {
            smallIconId = context.getApplicationInfo().icon;
        }

        return smallIconId;
    }

    /**
     * 动态设置折叠后通知栏的显示消息风格
     */
    void setFoldStyle(NotificationFoldStyle foldStyle) {
        // Null is treated as ALL. Setting the current style again returns early and keeps the
        // notifications already shown.
        if (foldStyle == null) {
            foldStyle = NotificationFoldStyle.ALL;
        }
        if (foldStyle == this.foldStyle) {
            return;
        }
        // The new style is stored in the shared config as well as in the field.
        NimContext.getOptions().statusBarNotificationConfig.notificationFoldStyle = foldStyle;
        this.foldStyle = foldStyle;

        // 折叠方式发生改变，需要清空通知栏已有的消息
        clearNotifications();

        // 切换折叠方式
        updateFoldNotifier();
    }

    /**
     * 状态栏通知提醒
     */
    void showNotification(ChatMessage message, Map<String, ChatMessage> allUnreadMessage, String sessionNameDefine, int unReadCount, boolean silent) {
        // Steps run in a fixed order: sender name, then session title (P2P reuses the sender
        // name), then the texts, icons and intent, then the throttle, channel, build and post.
        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config == null || foldNotifier == null) {
            // Logs which of the two prerequisites was missing.
            NimLog.logNotification(String.format(StringResolver.androidResolve(""), config == null, foldNotifier == null));
            return;
        }
        String senderName = getSenderName((IMMessage) message, sessionNameDefine);
        String sessionTitle = getSessionTitle(message, senderName);
        // When hideContent is set, a fixed resolved string replaces the title from the fold
        // strategy. The content builder below receives the same flag.
        String notificationText = config.hideContent ? StringResolver.androidResolve("") : foldNotifier.buildTitle(message, unReadCount, allUnreadMessage, sessionTitle, config.titleOnlyShowAppName);
        CharSequence oldMessages = foldNotifier.buildContent(message, senderName, allUnreadMessage, config.hideContent);
        int notificationId = foldNotifier.getNotificationId(message);
        CharSequence tickerText = buildTicker(message, senderName, sessionTitle);
        int iconId = getSmallIconId(config);
        // getDrawable throws for an id that is not a valid resource, so a bad configured icon
        // falls back to the application icon.
        try {
            context.getResources().getDrawable(iconId);
        } catch (Throwable t) {
            iconId = context.getApplicationInfo().icon;
        }
        long time = message.getTime();
        Bitmap avatar = getLargeIcon(config, message, allUnreadMessage);
        PendingIntent intent = createPendingIntent(allUnreadMessage);

        // Returning here, before isThrottled runs, means an aborted notification does not reset
        // the throttle clock.
        if (intent == null) {
            NimLog.logNotification(StringResolver.androidResolve(""));
            return;
        }

        // A throttled notification is still shown, but on the silent channel and without ring or
        // vibrate defaults.
        boolean throttled = isThrottled();
        boolean shouldRing = config.ring && !throttled;
        boolean shouldVibrate = config.vibrate && !throttled;
        String channelId = NotificationChannels.getRingVibrateChannelId(context);

        // The sound and vibration channels are used only when the call is not silent, not
        // throttled and ring or vibrate is enabled; otherwise the silent channel is used. Example:
        // ring=true, vibrate=false, not silent, not throttled gives the ring-only channel. Channel
        // ids are null on devices without channel support.
        if (!silent && (config.ring || config.vibrate) && !throttled) {
            if (shouldRing && shouldVibrate) {
                channelId = NotificationChannels.getRingVibrateChannelId(context);
            } else if (shouldRing) {
                channelId = NotificationChannels.getRingChannelId(context);
            } else if (shouldVibrate) {
                channelId = NotificationChannels.getVibrateChannelId(context);
            }
        } else {
            channelId = NotificationChannels.getSilentChannelId(context);
        }

        NotificationBuilder builder = new NotificationBuilder(context, channelId);
        builder.setContentTitle(notificationText)       // 通知标题
                .setContentText(oldMessages)    // 下拉状态栏显示的文本
                .setAutoCancel(true)    // 自动销毁通知栏
                .setContentIntent(intent)   // 点击通知栏处理意图
                .setTicker(tickerText)    // 通知提示的文本
                .setSmallIcon(iconId)        // 通知小图标
                .setWhen(time)        // 通知时间
                .setLargeIcon(avatar)         // 通知大图标
                .setColor(config.notificationColor); // 通知颜色

        // The same ring and vibrate decision is also passed as builder defaults, which take effect
        // where notification channels are not used.
        applyAlertOptions(shouldRing && !silent, shouldVibrate && !silent, config, builder);

        Notification notification = builder.build();

        // 通知折叠
        foldNotifier.foldNotification(notification, unReadCount);

        // Posted under the MESSAGE tag with the fold strategy's id, so a later message that maps
        // to the same id replaces this notification.
        notificationManager.notify(NotificationCategory.MESSAGE.getTag(), notificationId, notification);
    }

    private PendingIntent createPendingIntent(Map<String, ChatMessage> messages) {
        return foldNotifier.buildPendingIntent(messages);
    }

    /**
     * A customization's ticker wins when it is non-empty, and the Compat variant's CharSequence
     * method is preferred. Otherwise the session title is formatted into the default ticker
     * string.
     */
    private CharSequence buildTicker(ChatMessage message, String senderName, String sessionTitle) {
        MessageNotifierCustomization customization = NimContext.getOptions().messageNotifierCustomization;
        if (customization != null) {
            CharSequence text = (customization instanceof MessageNotifierCustomizationCompat) ? ((MessageNotifierCustomizationCompat) customization).makeTickerChars(senderName, message) : customization.makeTicker(senderName, message);
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }

        return String.format(getStrings().status_bar_ticker_text, sessionTitle);
    }

    /**
     * Team and super-team titles come from their stored names. When the name is empty,
     * customTitleWhenTeamNameEmpty is used if set. The team id is used only when the result is
     * null, so an empty stored name with no custom title stays empty.
     */
    private String getSessionTitle(ChatMessage message, String senderName) {
        SessionTypeEnum sessionType = message.getSessionType();
        if (sessionType == SessionTypeEnum.P2P) {
            return senderName;
        }

        if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.SUPER_TEAM) {
            String tid = message.getSessionId();
            String name = (sessionType == SessionTypeEnum.Team ? TeamDao.queryTeamName(tid) : SuperTeamDao.querySuperTeamName(tid));
            if (TextUtils.isEmpty(name)) {
                name = getTeamNameOrCustomTitle(name);
            }
            return (name == null) ? tid : name;
        }

        // Session types other than P2P and team types use the application label.
        return context.getString(context.getApplicationInfo().labelRes);
    }

    private String getTeamNameOrCustomTitle(String teamName) {
        StatusBarNotificationConfig config = NimContext.getOptions().statusBarNotificationConfig;
        if (config != null && !TextUtils.isEmpty(config.customTitleWhenTeamNameEmpty)) {
            teamName = config.customTitleWhenTeamNameEmpty;
        }
        return teamName;
    }

    /**
     * A null result makes getLargeIcon fall back to the app icon.
     */
    private Bitmap loadAvatar(IMMessage message, Map<String, ChatMessage> messages) {

        UserInfoProvider infoProvider = NimContext.getOptions().userInfoProvider;
        if (infoProvider == null) {
            return null;
        }

        if (foldNotifier instanceof SingleSessionNotification && messages.size() > 1) {    // 全部折叠模式下，如果有多个不同会话，则不加载Bitmap
            return null;
        } else if (message.getSessionType() == SessionTypeEnum.P2P) {
            // P2P avatars are looked up by the sender account; team and super-team avatars by the
            // session id.
            return infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, message.getFromAccount());
        } else if (message.getSessionType() == SessionTypeEnum.Team) {
            return infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.Team, message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            return infoProvider.getAvatarForMessageNotifier(SessionTypeEnum.SUPER_TEAM, message.getSessionId());
        } else if (message.getSessionType() == SessionTypeEnum.Ysf) {
            // Ysf avatars use a separate provider, but this branch is reached only when the main
            // userInfoProvider is set.
            return NimContext.getYsfUserInfoProvider().getAvatarForMessageNotifier(SessionTypeEnum.Ysf, message.getFromAccount());
        } else {
            return null;
        }
    }


    /**
     * **************************** 弹出提醒的方式[声音/震动/指示灯] ********************************
     */

    private void applyAlertOptions(boolean ring, boolean vibrate, StatusBarNotificationConfig config, NotificationBuilder builder) {
        // Custom LED settings replace DEFAULT_LIGHTS. Example: LED disabled, ring and vibrate
        // true, no custom sound gives DEFAULT_LIGHTS | DEFAULT_VIBRATE | DEFAULT_SOUND. A custom
        // sound URI is set in place of the DEFAULT_SOUND bit.
        boolean enableLed = isLedEnabled(config);
        int defaults = enableLed ? 0 : Notification.DEFAULT_LIGHTS;
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (ring) {
            // sound
            if (config.notificationSound != null) {
                builder.setSound(Uri.parse(config.notificationSound));
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }
        builder.setDefaults(defaults);
        if (enableLed) {
            applyLedOptions(builder, config);
        }
    }

    /**
     * An ledARGB of -1 disables the light, and both durations must be positive; for example,
     * ledOnMs = 0 turns custom lights off.
     */
    private boolean isLedEnabled(StatusBarNotificationConfig config) {
        return config.ledARGB != -1 &&
                config.ledOnMs > 0 &&
                config.ledOffMs > 0;
    }

    private void applyLedOptions(NotificationBuilder builder, StatusBarNotificationConfig config) {
        builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
    }

    /**
     * **************************** 加载通知头像 ********************************
     */

    private Bitmap getLargeIcon(StatusBarNotificationConfig config, ChatMessage message, Map<String, ChatMessage> unreadMessages) {
        Bitmap bitmap = null;
        if (!config.hideContent) {
            bitmap = loadAvatar((IMMessage) message, unreadMessages);
        }
        if (bitmap != null) {
            return bitmap;
        }

        if (largeIcon != null) {
            return largeIcon;
        }

        PackageManager pm = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(pm);
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            largeIcon = ((BitmapDrawable) drawable).getBitmap();
            return largeIcon;
        }

        return null;
    }

    /**
     * Lookup order is the provider's display name, then the member's team nickname for Team and
     * SUPER_TEAM sessions, then the caller's default name, then the raw sender account. Empty
     * strings fall through to the next source.
     */
    private String getSenderName(IMMessage message, String defaultSenderName) {
        UserInfoProvider userInfoProvider = NimContext.getOptions().userInfoProvider;
        if (userInfoProvider != null) {
            String messageDisplayName = userInfoProvider.getDisplayNameForMessageNotifier(message.getFromAccount(), message.getSessionId(), message.getSessionType());
            if (!TextUtils.isEmpty(messageDisplayName)) {
                return messageDisplayName;
            }
        }

        if (message.getSessionType() == SessionTypeEnum.Team) {
            TeamMember member = TeamDao.queryTeamMember(message.getSessionId(), message.getFromAccount());
            if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                return member.getTeamNick();
            }

        }
        if (message.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            SuperTeamMember member = SuperTeamDao.querySuperTeamMember(message.getSessionId(), message.getFromAccount());
            if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
                return member.getTeamNick();
            }

        }

        if (!TextUtils.isEmpty(defaultSenderName)) {
            return defaultSenderName;
        } else {
            return message.getFromAccount();
        }
    }
}
