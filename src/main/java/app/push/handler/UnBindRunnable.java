/*
 * Defers an unbind callback: when run, it gives the owning task's listener that task's context
 * plus the command's app id and app key.
 */
package app.push.handler;

import app.push.message.command.AppInfoCommand;

final class UnBindRunnable implements Runnable {
    UnBindRunnable(UnBindTask unBindTask, AppInfoCommand appInfoCommand) {
        this.owner = unBindTask;
        this.task = appInfoCommand;
    }

    final UnBindTask owner;
    final AppInfoCommand task;

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.listener.onUnBind(this.owner.context, this.task.getAppId(), this.task.getAppKey());
    }
}
