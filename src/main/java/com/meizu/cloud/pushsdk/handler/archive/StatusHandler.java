package com.meizu.cloud.pushsdk.handler.archive;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.notification.NotificationListener;

/** A handler of the push service's status answers: the parsed status goes to the app's listener. */
public abstract class StatusHandler extends AbstractMessageHandler {
    protected StatusHandler(Context context, BaseHandler listener) {
        super(context, listener);
    }

    @Override
    public abstract int getTypeFlag();

    protected abstract void dispatchObject(Object status, NotificationListener listener);

    @Override
    public int getMessageType() {
        return getTypeFlag();
    }

    @Override
    protected void showNotification(Object status, NotificationListener listener) {
        dispatchObject(status, listener);
    }
}
