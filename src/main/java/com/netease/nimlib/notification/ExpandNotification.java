package com.netease.nimlib.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.netease.nimlib.db.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Notifications not folded: each message has its own notification, without a count.
 */
public class ExpandNotification extends MultiSessionNotification {

    private final List<Integer> ids = new ArrayList<>();
    private int nextId;

    public ExpandNotification(Context context) {
        super(context);
    }

    @Override
    public String getContentWithCount(ChatMessage msg, int count, Map<String, ChatMessage> messages, String contentText, boolean hiddenCount) {
        return msg != null && !hiddenCount ? contentText : getDefaultContent();
    }

    @Override
    public int getNotificationId(ChatMessage msg) {
        int id = nextId++;
        ids.add(id);
        return id;
    }

    @Override
    public void cancelAll(NotificationManager manager) {
        for (int id : ids) {
            manager.cancel(NotificationCategory.MESSAGE.getTag(), id);
        }
        ids.clear();
    }
}
