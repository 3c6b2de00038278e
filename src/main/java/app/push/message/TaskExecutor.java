package app.push.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/** Runs the push client's tasks on its worker thread and its callbacks on the main thread. */
public final class TaskExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Handler workerHandler;

    static {
        HandlerThread thread = new HandlerThread(TaskExecutor.class.getSimpleName());
        thread.start();
        workerHandler = new SharedPrefs(thread.getLooper());
    }

    private TaskExecutor() {
    }

    /** Runs a task on the worker thread. */
    public static void execute(BaseFileSettingsStore task) {
        if (task == null) {
            return;
        }
        Message message = Message.obtain();
        message.obj = task;
        workerHandler.sendMessage(message);
    }

    /** Runs a callback on the main thread. */
    public static void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Runs a callback on the worker thread. */
    public static void process(Runnable runnable) {
        workerHandler.post(runnable);
    }
}
