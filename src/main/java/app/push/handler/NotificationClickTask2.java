/*
 * Runnable that, when run, passes the given MessageActionTask's payload and the clicked
 * UPSNotificationMessage to that task's listener through onNotificationMessageClicked.
 */
package app.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * 通知点击回调分发任务
 */
final class NotificationClickTask2 implements Runnable {
    NotificationClickTask2(MessageActionTask pushEvent, UPSNotificationMessage pushMessageHandler) {
        this.message = pushMessageHandler;
        this.pushHandler = pushEvent;
    }

    @Override
    public final void run() {
        pushHandler.listener.onNotificationMessageClicked(pushHandler.payload, message);
    }

    final MessageActionTask pushHandler;
    final UPSNotificationMessage message;
}
