/*
 * Forwards a tag-list reply to the owning dispatch handler's listener, passing the command's
 * message id, name list and task id unchanged when run.
 */
package app.push.handler;

import app.push.message.command.NameListMessage;

final class ListTagsRunnable implements Runnable {
    final MessageDispatchHandler owner;
    final NameListMessage command;

    ListTagsRunnable(MessageDispatchHandler task, NameListMessage command) {
        this.owner = task;
        this.command = command;
    }

    @Override
    public final void run() {
        this.owner.listener.onListTags(this.owner.context, this.command.getMsgId(), this.command.getNames(), this.command.getTaskId());
    }
}
