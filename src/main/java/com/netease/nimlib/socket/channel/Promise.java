/*
 * Completion holder for one IO operation, tied to the channel's SelectorThread. It counts as done
 * once result or error is non-null: a null result is stored as NULL_VALUE and cancel stores
 * CANCELLED, so isSuccess is false for cancelled or failed promises. setResult, setError and a
 * successful cancel each call the registered listeners on the selector thread, inline when already
 * there or posted via SafeExecutor. A listener added after completion is called once right away.
 */
package com.netease.nimlib.socket.channel;

import com.gardalix.StringResolver;
import com.netease.nimlib.selector.SelectorThread;
import com.netease.nimlib.net.util.SafeExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * IO操作的异步回调对象，一个Promise实例与对应的Channel绑定
 */
public class Promise {

    /**
     * The sentinels let isDone work for null results and let cancellation be told apart from
     * success.
     */
    private static final Sentinel NULL_VALUE = new Sentinel(StringResolver.resolve(""));
    private static final Sentinel CANCELLED = new Sentinel(StringResolver.resolve(""));

    private Object result;
    private Throwable error;

    private List<PromiseListener> listeners;
    private SelectorThread executor;
    private Channel channel;

    public Promise(Channel channel) {
        this.channel = channel;
        // The executor is taken at construction, so the channel's pipeline must already exist;
        // NioChannel builds its Connector before its closeFuture.
        this.executor = channel.getPipeline().getExecutor();
    }

    /**
     * 添加一个监听器，当Promise完成后（包括失败），该监听器会被回调。
     *
     * @see #removeListener(PromiseListener)
     */
    public void addListener(final PromiseListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<PromiseListener>();
        }
        // A listener equal to one already added is ignored; the contains check runs outside the
        // lock.
        if (!listeners.contains(listener)) {
            synchronized (this) {
                listeners.add(listener);
            }
            // Runs at once only if already done; otherwise it waits for the next dispatch.
            notifyListener(listener);
        }
    }

    /**
     * 移除一个监听器
     */
    public void removeListener(final PromiseListener listener) {
        if (listeners != null) {
            synchronized (this) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 当前IO是否已完成
     */
    public boolean isDone() {
        return result != null || error != null;
    }

    /**
     * 当前Promise是否已成功
     */
    public boolean isSuccess() {
        // Also true before completion, since error is null and result is not CANCELLED, so combine
        // it with isDone.
        return error == null && result != CANCELLED;
    }

    /**
     * 返回当前Promise所在Channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * 请求取消当前的IO操作，已完成的操作不能取消
     *
     * @return 当前Promise是否已经成功取消
     * @see #isDone()
     * @see #isSuccess()
     */
    public boolean cancel() {
        if (isDone()) {
            return false;
        }
        synchronized (this) {
            // Re-checked under the lock so two concurrent cancel calls cannot both return true.
            if (isDone()) {
                return false;
            }
            result = CANCELLED;
        }
        dispatch();
        return true;
    }

    /**
     * 设置Promise的结果，表示Promise成功时调用
     *
     * @param result 任意结果对象
     */
    public void setResult(Object result) {
        // setResult(null) stores NULL_VALUE, so isDone and isSuccess both become true.
        this.result = result != null ? result : NULL_VALUE;
        this.error = null;
        dispatch();
    }

    /**
     * 设置Promise异常，表示Promise的IO操作失败时调用
     *
     * @param error 异常
     */
    public void setError(Throwable error) {
        this.error = error;
        dispatch();
    }

    private void dispatch() {
        // Listeners always run on the selector thread.
        if (executor.inExecutorThread()) {
            notifyListeners();
        } else {
            SafeExecutor.execute(
                    executor,
                    new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners();
                        }
                    });
        }
    }

    private void notifyListeners() {
        if (listeners == null) {
            return;
        }

        // Iterating a copy lets a listener add or remove listeners without a
        // ConcurrentModificationException.
        List<PromiseListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<PromiseListener>(listeners);
        }
        for (PromiseListener listener : snapshot) {
            listener.operationComplete(this);
        }
    }

    private void notifyListener(final PromiseListener listener) {
        if (!isDone()) {
            return;
        }
        if (executor.inExecutorThread()) {
            listener.operationComplete(this);
        } else {
            SafeExecutor.execute(
                    executor,
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.operationComplete(Promise.this);
                        }
                    });
        }
    }

    private static final class Sentinel {

        String value;

        Sentinel(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return StringResolver.resolve("") + value;
        }
    }
}
