/*
 * Hands a pass-through payload to the owning pass-through task's listener with that task's
 * context, so delivery happens on whichever thread executes this runnable.
 */
package app.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

final class TransmissionRunnable implements Runnable {
    final PassThroughTask owner;
    final UnvarnishedMessage message;

    TransmissionRunnable(PassThroughTask task, UnvarnishedMessage unvarnishedMessage) {
        this.owner = task;
        this.message = unvarnishedMessage;
    }

    @Override
    public final void run() {
        this.owner.listener.onTransmissionMessage(this.owner.context, this.message);
    }
}
