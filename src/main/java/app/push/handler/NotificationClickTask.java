/*
 * Wraps a clicked UPS notification so that, when run, the owning task's callback receives it along
 * with that task's context.
 */
package app.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

final class NotificationClickTask implements Runnable {

    final MessageActionTask owner;

    final UPSNotificationMessage message;

    NotificationClickTask(MessageActionTask task, UPSNotificationMessage msg) {
        owner = task;
        message = msg;
    }

    @Override
    public final void run() {
        owner.callback.onNotificationMessageClicked(owner.context, message);
    }
}
