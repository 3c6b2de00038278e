/*
 * Casts the command to a NameListMessage and hands it, together with this handler, to a
 * ListTagsRunnable submitted to TaskExecutor, so the list work runs in that runnable.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.TaskExecutor;
import app.push.message.command.NameListMessage;

final class MessageDispatchHandler extends Entry {

    MessageDispatchHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    protected final void processCommand(PushCommand pushCommand) {
        NameListMessage message = (NameListMessage) pushCommand;
        TaskExecutor.execute(new ListTagsRunnable(this, message));
    }
}
