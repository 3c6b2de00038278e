package app.push.message;

import app.push.message.command.RegIdCommand;

/** Sends a registration and times its callback out when no answer comes. */
final class SendRegisterAction implements Runnable {
    private final PushManager owner;
    private final RegIdCommand command;
    private final String requestKey;

    SendRegisterAction(PushManager owner, RegIdCommand command, String requestKey) {
        this.owner = owner;
        this.command = command;
        this.requestKey = requestKey;
    }

    @Override
    public final void run() {
        owner.handleMessage(command);
        owner.postTask(requestKey);
    }
}
