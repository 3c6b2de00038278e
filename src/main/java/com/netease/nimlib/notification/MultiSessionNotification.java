/*
 * Gives each chat session its own status-bar notification. sessionIds maps a key built from
 * session type and id to a pair of notification id and message count. getNotificationId creates or
 * bumps that pair, getContentWithCount reads the count to add it to the text, and cancelAll
 * cancels every stored id and empties the map. Each message gets its own PendingIntent because the
 * request code comes from its server id.
 */
package com.netease.nimlib.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义消息通知，可以收取消息通知时多通知
 */
public class MultiSessionNotification extends BaseNotification {

    /**
     * Value layout is {notificationId, messageCount}, and both entries are changed in place.
     */
    private HashMap<String, int[]> sessionIds = new HashMap<>();

    public MultiSessionNotification(Context context) {
        super(context);
    }

    private int toNotificationId(ChatMessage msg) {
        // Narrows the server id to int and drops its sign. A null message gives request code 0.
        return msg != null ? Math.abs((int) msg.getServerId()) : 0;
    }

    private String buildSessionKey(ChatMessage msg) {
        // Putting the session type in the key keeps sessions of different types apart even when
        // they share a session id.
        return String.format(StringResolver.resolve(""), msg.getSessionType(), msg.getSessionId());
    }

    @Override
    public CharSequence getTickerText(ChatMessage msg, String contentTitle, Map<String, ChatMessage> messages, boolean hiddenContent) {
        if (hiddenContent) {
            return getStrings().status_bar_hidden_message_content;
        }
        return formatTicker(msg, contentTitle);
    }

    @Override
    public String getContentWithCount(ChatMessage msg, int count, Map<String, ChatMessage> messages, String contentText, boolean hiddenCount) {
        if (msg != null && !hiddenCount) {
            String key = buildSessionKey(msg);
            int[] idAndCount = sessionIds.get(key);
            // With a stored count of 2, the text is formatted with 3. A session with no entry
            // keeps the plain text.
            if (idAndCount != null && idAndCount[1] >= 1) {
                return String.format(Locale.getDefault(), StringResolver.resolve(""), contentText, idAndCount[1] + 1);
            }
            return contentText;
        }
        // Used when there is no message or the count must be hidden.
        return getDefaultContent();
    }

    @Override
    public void setNotificationNumber(Notification notification, int counts) {

    }

    @Override
    public int getNotificationId(ChatMessage msg) {
        // Every call for a known session adds 1 to its count, so this runs once per message shown.
        String key = buildSessionKey(msg);
        int[] idAndCount = sessionIds.get(key);
        if (idAndCount != null) {
            idAndCount[1]++;
            return idAndCount[0];
        } else {
            // New ids are the map size before the insert: the first session gets 0, the second
            // gets 1. After cancelAll empties the map, numbering starts again at 0.
            int size = sessionIds.size();
            sessionIds.put(key, new int[]{size, 1});
            return size;
        }
    }

    @Override
    public PendingIntent createContentIntent(Map<String, ChatMessage> messages) {
        Intent targetIntent = new Intent();
        targetIntent.setComponent(StatusBarNotifier.getLaunchComponent());
        ChatMessage msg = null;
        if (messages != null && messages.size() > 0) {
            // Only the first value from the map's iteration order goes into the intent, as a
            // one-element list.
            msg = (ChatMessage) messages.values().toArray()[0];
            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
            chatMessages.add(msg);
            targetIntent.putExtra(StringResolver.resolve(""), chatMessages);
        }
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.setAction(StringResolver.resolve(""));
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT refreshes the extras of any PendingIntent that already has the same
        // request code.
        return PendingIntent.getActivity(context, toNotificationId(msg), targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void cancelAll(NotificationManager manager) {
        Iterator<int[]> iterator = sessionIds.values().iterator();
        while (iterator.hasNext()) {
            // Cancels under the message tag with the stored id. Removing through the iterator
            // avoids a concurrent modification while the map is cleared.
            manager.cancel(NotificationCategory.MESSAGE.getTag(), iterator.next()[0]);
            iterator.remove();
        }
    }
}
