/*
 * Handles an unbind command in two ordered steps: first it notifies PushManager's callback for
 * this command name and app id, then it schedules UnBindRunnable to inform the listener.
 */
package app.push.handler;

import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.TaskExecutor;
import app.push.message.command.AppInfoCommand;

final class UnBindTask extends Entry {
    UnBindTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override // app.push.sdk.handler.Entry
    protected final void process(PushCommand pushCommand) {
        AppInfoCommand appInfoCommand = (AppInfoCommand) pushCommand;
        // An empty argument array is passed, so the callback receives only the command name and
        // app id.
        PushManager.getInstance().notifyCallback(appInfoCommand.getCommandName(), appInfoCommand.getAppId(), new Object[0]);
        TaskExecutor.execute(new UnBindRunnable(this, appInfoCommand));
    }
}
