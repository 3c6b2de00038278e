/*
 * Handles a configuration command by casting it and passing it, together with this task, to a
 * LogCallback that runs on the task executor.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.TaskExecutor;
import app.push.message.command.ConfigCommand;

final class MessageTask extends Entry {
    MessageTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override // app.push.sdk.handler.Entry
    protected final void process(PushCommand pushCommand) {
        // A ClassCastException is thrown if any other command type is routed here.
        ConfigCommand configCommand = (ConfigCommand) pushCommand;
        TaskExecutor.execute(new LogCallback(this, configCommand));
    }
}
