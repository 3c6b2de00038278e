/*
 * Defers delivery of an acknowledged command: run calls the receiving task's onPublish with its
 * context and the command's path and token.
 */
package app.push.handler;

import app.push.message.command.BaseAckCommand;

final class PublishTask implements Runnable {

    final ReceiveTask owner;

    final BaseAckCommand payload;

    PublishTask(ReceiveTask receiveTask, BaseAckCommand cmd) {
        owner = receiveTask;
        payload = cmd;
    }

    @Override
    public final void run() {
        owner.callback.onPublish(owner.context, payload.getPath(), payload.getToken());
    }
}
