/*
 * Handles an acknowledgement-type command by casting it and running a PublishTask for it on the
 * task executor.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.TaskExecutor;
import app.push.message.command.BaseAckCommand;

final class ReceiveTask extends Entry {
    ReceiveTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override // app.push.sdk.handler.Entry
    protected final void process(PushCommand pushCommand) {
        // The cast throws if any command other than BaseAckCommand is routed here.
        TaskExecutor.execute(new PublishTask(this, (BaseAckCommand) pushCommand));
    }
}
