package app.push.message;

/** Hands a checked pass-through message to its callback on the main thread. */
final class DispatchTask implements Runnable {
    private final TargetDispatchTask task;

    DispatchTask(TargetDispatchTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onMessage(task.message);
        }
    }
}
