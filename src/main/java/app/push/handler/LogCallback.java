/*
 * When run, reports a ConfigCommand's name, count and enabled flag to onLog on its MessageTask's
 * path, along with that task's payload.
 */
package app.push.handler;

import app.push.message.command.ConfigCommand;

final class LogCallback implements Runnable {
    final MessageTask owner;
    final ConfigCommand entry;

    LogCallback(MessageTask owner1, ConfigCommand entry1) {
        owner = owner1;
        entry = entry1;
    }

    @Override
    public final void run() {
        MessageTask owner = this.owner;
        owner.path.onLog(owner.payload, entry.getName(), entry.getCount(), entry.isEnabled());
    }
}
