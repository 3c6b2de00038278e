package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.NimContext;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * A way of folding new-message notifications: what one notification shows (title, content, count), its id and
 * what tapping it opens. MessageNotifier builds each notification through the fold style's instance.
 */
public abstract class BaseNotification {

    protected final Context context;

    public BaseNotification(Context context) {
        this.context = context;
    }

    protected NimStrings getStrings() {
        return NimContext.getNimStrings();
    }

    /** Title: the session's title with its unread count, or the app's name when only that is shown. */
    String buildTitle(ChatMessage msg, int unreadCount, Map<String, ChatMessage> messages, String sessionTitle, boolean titleOnlyShowAppName) {
        return getContentWithCount(msg, unreadCount, messages, sessionTitle, titleOnlyShowAppName);
    }

    CharSequence buildContent(ChatMessage msg, String senderName, Map<String, ChatMessage> messages, boolean hideContent) {
        return getTickerText(msg, senderName, messages, hideContent);
    }

    PendingIntent buildPendingIntent(Map<String, ChatMessage> messages) {
        return createContentIntent(messages);
    }

    void foldNotification(Notification notification, int unreadCount) {
        setNotificationNumber(notification, unreadCount);
    }

    /** What a notification says of one message: the app's own text, the push text, the text or the type's tip. */
    protected CharSequence formatTicker(ChatMessage msg, String contentTitle) {
        String text = null;
        MessageNotifierCustomization customization = NimContext.getOptions().messageNotifierCustomization;
        if (customization != null) {
            text = customization.makeNotifyContent(contentTitle, msg);
        }
        if (TextUtils.isEmpty(text)) {
            text = msg.getPushContent();
        }
        if (TextUtils.isEmpty(text)) {
            text = msg.getMsgType() == MsgTypeEnum.text ? msg.getContent() : msg.getMsgType().getSendMessageTip();
        }
        boolean showNick = msg.getConfig() == null || msg.getConfig().enablePushNick;
        if (showNick && msg.getSessionType() != SessionTypeEnum.P2P && !TextUtils.isEmpty(contentTitle)) {
            return contentTitle + ": " + text;
        }
        return text;
    }

    /** The app's name, shown where no single session is. */
    protected String getDefaultContent() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public abstract CharSequence getTickerText(ChatMessage msg, String contentTitle, Map<String, ChatMessage> messages, boolean hiddenContent);

    public abstract String getContentWithCount(ChatMessage msg, int count, Map<String, ChatMessage> messages, String contentText, boolean hiddenCount);

    public abstract void setNotificationNumber(Notification notification, int counts);

    public abstract int getNotificationId(ChatMessage msg);

    public abstract PendingIntent createContentIntent(Map<String, ChatMessage> messages);

    public abstract void cancelAll(NotificationManager manager);
}
