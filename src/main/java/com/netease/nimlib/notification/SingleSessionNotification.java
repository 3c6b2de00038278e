/*
 * Folds all incoming messages into one status-bar notification with fixed id 0. Ticker and content
 * switch on how many entries the messages map holds: one entry gives that message's text with a
 * capped count, and several give a summary of the total. The badge number is set by reflection,
 * and reflectionSupported remembers whether that worked so a failed attempt is not repeated.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.ChatMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 自定义消息通知，可以收取消息通知时一次通知
 */
public class SingleSessionNotification extends BaseNotification {

    /**
     * null means untried, true means the last attempt worked, and false turns the reflective call
     * off from then on.
     */
    private Boolean reflectionSupported;

    public SingleSessionNotification(Context context) {
        super(context);
    }

    @Override
    public CharSequence getTickerText(ChatMessage msg, String contentTitle, Map<String, ChatMessage> messages, boolean hiddenContent) {
        // A null map gives an empty ticker.
        if (messages == null) {
            return "";
        }
        if (messages.size() == 1) {
            return hiddenContent ? getStrings().status_bar_hidden_message_content : formatTicker(msg, contentTitle);
        } else {
            // With several entries, the ticker shows only how many there are.
            return String.format(getStrings().status_bar_multi_messages_incoming, messages.size());
        }
    }

    @Override
    public String getContentWithCount(ChatMessage msg, int count, Map<String, ChatMessage> messages, String contentText, boolean hiddenCount) {
        if (messages != null && messages.size() == 1 && !hiddenCount) {
            // Caps the shown count: 150 becomes 99.
            count = count > 99 ? 99 : count;
            // A count of 1 leaves the text unchanged.
            if (count > 1) {
                contentText += StringResolver.resolve("");
                contentText += count;
                contentText += StringResolver.resolve("");
            }
            return contentText;
        }
        return getDefaultContent();
    }

    @Override
    public void setNotificationNumber(Notification notification, int counts) {
        // 通过反射设置通知数量，结果缓存以免重复失败
        if (reflectionSupported == null || reflectionSupported) {
            try {
                Field field = notification.getClass().getDeclaredField(StringResolver.resolve(""));
                Object obj = field.get(notification);
                Method setter = obj.getClass().getDeclaredMethod(StringResolver.resolve(""), int.class);
                setter.invoke(obj, counts);
                // Stays true only while calls succeed; a single exception turns it off for good.
                reflectionSupported = true;
            } catch (Exception e) {
                reflectionSupported = false;
            }
        }
    }

    @Override
    public int getNotificationId(ChatMessage msg) {
        // A fixed id makes each new notification replace the previous one, and cancelAll cancels
        // this same id.
        return 0;
    }

    @Override
    public PendingIntent createContentIntent(Map<String, ChatMessage> messages) {
        Intent targetIntent = new Intent();
        targetIntent.setComponent(StatusBarNotifier.getLaunchComponent());
        // All message values go into the intent, so messages must not be null here.
        targetIntent.putExtra(StringResolver.resolve(""), new ArrayList(messages.values()));
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.setAction(StringResolver.resolve(""));
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fixed request code with FLAG_CANCEL_CURRENT throws away the earlier PendingIntent and
        // puts the new extras in its place.
        return PendingIntent.getActivity(context, NotificationCategory.MESSAGE.getRequestCode(), targetIntent, PendingIntent.FLAG_CANCEL_CURRENT);

    }

    @Override
    public void cancelAll(NotificationManager manager) {
        manager.cancel(NotificationCategory.MESSAGE.getTag(), 0);
    }
}
