/*
 * Defers a notification-click callback: it holds the owning action task and the clicked message,
 * and when run it passes both to that task's listener.
 */
package app.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

final class ClickRunnable implements Runnable {
    ClickRunnable(MessageActionTask messageActionTask, UPSNotificationMessage uPSNotificationMessage) {
        this.receiver = messageActionTask;
        this.message = uPSNotificationMessage;
    }

    final MessageActionTask receiver;
    final UPSNotificationMessage message;

    @Override // java.lang.Runnable
    public final void run() {
        // The context comes from the owning task, so it is read at run time rather than fixed at
        // construction.
        this.receiver.listener.onNotificationMessageClicked(this.receiver.context, this.message);
    }
}
