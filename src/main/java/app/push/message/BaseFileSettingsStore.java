package app.push.message;

import android.content.Context;

/**
 * Base of the push client's tasks: holds the command and the client's context and handles the command
 * when run. A task overrides one of processCommand, execute, process or handleClick; each hands on to
 * the next until the overridden one.
 */
public abstract class BaseFileSettingsStore implements Runnable {
    // read by the tasks' callback runnables
    public Context context;
    public Context payload;
    private final PushCommand command;

    public BaseFileSettingsStore(PushCommand command) {
        this.command = command;
        this.context = PushManager.getInstance().getContext();
        this.payload = this.context;
    }

    public final PushCommand getCommand() {
        return command;
    }

    @Override
    public final void run() {
        processCommand(command);
    }

    protected void processCommand(PushCommand command) {
        execute(command);
    }

    protected void execute(PushCommand command) {
        process(command);
    }

    protected void process(PushCommand command) {
        handleClick(command);
    }

    protected void handleClick(PushCommand command) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + command + ")";
    }
}
