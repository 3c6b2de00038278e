/*
 * Defers a notification click: run passes the stored UPS message and the owning task's context to
 * that owner's callback.
 */
package app.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

final class MessageClickTask implements Runnable {

    final MessageActionTask owner;

    final UPSNotificationMessage message;

    MessageClickTask(MessageActionTask task, UPSNotificationMessage msg) {
        owner = task;
        message = msg;
    }

    @Override
    public final void run() {
        owner.callback.onNotificationMessageClicked(owner.context, message);
    }
}
