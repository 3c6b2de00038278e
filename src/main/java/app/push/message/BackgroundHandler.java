/*
 * Runs message handling on its own background thread. The constructor starts a HandlerThread named
 * after the concrete subclass and binds a WorkerHandler to its looper. sendMessage queues messages
 * there, and WorkerHandler passes each one to the subclass's onHandleMessage on that thread.
 * Subclasses can read context only after setContext has been called.
 */
package app.push.message;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.channel.Logger2;
import com.gardalix.StringResolver;

public abstract class BackgroundHandler {

    protected Handler handler;

    protected Context context;

    private final Object lock = new Object();

    public BackgroundHandler() {
        HandlerThread thread = new HandlerThread(this.getClass().getSimpleName(), 1);
        thread.start();
        handler = new WorkerHandler(thread.getLooper());
    }


    /**
     * 设置上下文
     *
     * @param context 上下文
     */
    public final void setContext(Context context) {
        this.context = context;
    }

    /**
     * 处理消息的核心方法
     *
     * @param msg 消息
     */
    public abstract void onHandleMessage(Message msg);

    /**
     * 发送消息
     *
     * @param msg 消息
     */
    public final void sendMessage(Message msg) {
        synchronized (lock) {
            // The check runs under the lock because subclasses can reassign the protected handler.
            // With a null handler the message is dropped, and only its what code and the calling
            // thread's id are logged.
            if (handler == null) {
                String err = StringResolver.resolve("") + msg.what
                        + StringResolver.resolve("") + Thread.currentThread().getId()
                        + StringResolver.resolve("");
                Logger2.logError(getClass().getSimpleName(), err);
            } else {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 具体的Handler
     */
    final class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    }
}
