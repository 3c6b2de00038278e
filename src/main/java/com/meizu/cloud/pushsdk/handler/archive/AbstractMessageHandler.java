package com.meizu.cloud.pushsdk.handler.archive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the Meizu push handlers: {@link #handle} takes an Intent of the push service; a handler that can
 * handle it reads its message, reports it, and shows it now, later (display window not started) or not at
 * all (window over, target app missing, task already handled).
 */
public abstract class AbstractMessageHandler {
    private static final Set<String> handledTasks = new HashSet<>();
    private final Context context;
    private final BaseHandler listener;

    protected AbstractMessageHandler(Context context, BaseHandler listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract int getMessageType();

    /** The handler's type bit; status handlers define it, others use their message type. */
    public int getTypeFlag() {
        return getMessageType();
    }

    public abstract boolean canHandle(Intent intent);

    /** Handles the push service's Intent; false when it is not for this handler. */
    public final boolean handle(Intent intent) {
        if (intent == null || !canHandle(intent)) {
            return false;
        }
        Object message = processIntent(intent);
        if (message == null) {
            return true;
        }
        reportReceived(message);
        if (!isPackageAvailable(message)) {
            return true;
        }
        switch (getDisplayState(message)) {
            case 1:
                break;
            case 3:
                scheduleDisplay(message);
                break;
            default:
                showNotification(message, createNotificationStyle(message));
                break;
        }
        String taskId = getTaskId(intent);
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (handledTasks) {
                handledTasks.add(taskId);
            }
        }
        return true;
    }

    public Context getContext() {
        return context;
    }

    protected BaseHandler getListener() {
        return listener;
    }

    protected NotificationListener getNotificationListener() {
        return listener;
    }

    protected Object processIntent(Intent intent) {
        return parseIntent(intent);
    }

    protected Object parseIntent(Intent intent) {
        return null;
    }

    /** 0: no display window, 1: window over, 2: inside the window, 3: window not started. */
    protected int getDisplayState(Object message) {
        return 0;
    }

    protected boolean isPackageAvailable(Object message) {
        return true;
    }

    protected void reportReceived(Object message) {
    }

    protected void reportClicked(Object message) {
    }

    protected void scheduleDisplay(Object message) {
    }

    protected NotificationListener createNotificationStyle(Object message) {
        return getNotificationListener();
    }

    protected void showNotification(Object message, NotificationListener style) {
    }

    /** A task is handled once; state 0 asks whether it is new. */
    protected boolean isValidState(int state, String taskId) {
        if (state != 0 || TextUtils.isEmpty(taskId)) {
            return true;
        }
        synchronized (handledTasks) {
            return !handledTasks.contains(taskId);
        }
    }

    /** A message delivered without a type is valid when it is a JSON object. */
    protected boolean isValidExtra(String extra) {
        try {
            new JSONObject(extra);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected String getIntentType(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    protected String getIntentPackageName(Intent intent) {
        String packageName = intent.getStringExtra(StringResolver.resolve(""));
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    protected String getTaskId(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    protected String getDeviceId(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    protected String getSeqId(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    protected String getPushTimestamp(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }

    protected String getUriPackageName(Intent intent) {
        return intent.getStringExtra(StringResolver.resolve(""));
    }
}
