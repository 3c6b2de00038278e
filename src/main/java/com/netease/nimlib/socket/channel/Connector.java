/*
 * Holds a two-node handler chain for one channel: a SocketHandler at the head performs connect,
 * write and close on the channel's IoBuffer, and a LoggingHandler sits at the tail, with
 * appendHandler inserting extra contexts between them. Connecting runs on the SelectorThread in a
 * fixed order: the options are sent to the channel (which registers it), the initializer runs, and
 * then the outbound context attempts the socket connect. An attempt that does not finish at once
 * is parked in pendingConnect with a timeout task. finishConnect, close or the timeout later
 * settle that promise through failPending, which clears the field first so each attempt completes
 * at most once. Reads are forwarded to the first inbound context as receive and readComplete
 * calls, and writes are wrapped in WriteTask and run on the executor.
 */
package com.netease.nimlib.socket.channel;

import android.os.SystemClock;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nimlib.socket.nio.handler.ConnectHandler;
import com.netease.nimlib.socket.nio.handler.EventHandler;
import com.netease.nimlib.socket.nio.handler.ReadHandler;
import com.netease.nimlib.selector.SelectorThread;
import com.netease.nimlib.net.util.SafeExecutor;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * 表示socket的事件管道。<br>
 * 每个Channel持有一个Pipeline，与Channel绑定。
 */
public class Connector {

    /**
     * Owning channel; its reader, selection key and reconnect are used by almost every method
     * here.
     */
    private Channel channel; // Pipeline对应的NioChannel
    private SelectorThread executor;

    /**
     * 直接操作socket的handler
     */
    private SocketHandler inbound;

    /**
     * 记录消息与异常的handler
     */
    private LoggingHandler outbound;

    // 当前正在等待连接结果的Promise，非空表示正在连接中
    private Promise pendingConnect;
    /**
     * Timer for the current connect attempt; finishConnect, close and closeOutbound cancel and
     * null it, and scheduleTimeout cancels any earlier one before replacing it.
     */
    private DelayedTask timeoutTask;

    /**
     * 初始化一个Pipeline，并注册基本的handler
     *
     * @param channel  Pipeline对应的Channel
     * @param executor IO等待的线程池
     */
    public Connector(Channel channel, SelectorThread executor) {
        this.channel = channel;
        this.executor = executor;

        this.inbound = new SocketHandler(this);
        this.outbound = new LoggingHandler(this);
        // The two fixed nodes are linked directly, so inbound.next is the tail only until the
        // first appendHandler call splices a context in between.
        this.inbound.next = outbound;
        this.outbound.prev = this.inbound;
    }

    /**
     * 强制注册OP_READ
     */
    private void enableRead() {
        // A failed interest update is reported on the executor through the head's exceptionCaught,
        // which forwards it to the next context, and then the channel's reconnect is triggered.
        try {
            SelectionKey key = channel.getKey();
            // A cancelled key cannot take new interest ops, so nothing is changed once the key is
            // invalid.
            if (!key.isValid()) {
                return;
            }
            int ops = key.interestOps();
            // interestOps is written only when OP_READ is missing, e.g. ops of OP_CONNECT (8)
            // become 8 | 1 = 9.
            if ((ops & SelectionKey.OP_READ) == 0) {
                ops |= SelectionKey.OP_READ;
                key.interestOps(ops);
            }
        } catch (final Exception ex) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    inbound.exceptionCaught(ex);
                }
            });
            channel.reconnect();
        }
    }

    /**
     * 通知读取完成
     */
    void flushPending() {
        // The lookup starts from the head and the context found is cast to ReadHandler, so
        // whatever handler it returns must implement that interface.
        BufferSource front = inbound.findInbound();
        if (front != null) {
            ReadHandler tail = (ReadHandler) front.getHandler();
            tail.readComplete();
        }
    }

    /**
     * Run on the executor after NioChannel.close sees the reader leave its pending state; the
     * inbound handler is told to unregister and the connect timeout is dropped.
     */
    void closeOutbound() {
        BufferSource back = inbound.findInbound();
        if (back != null) {
            ReadHandler tail = (ReadHandler) back.getHandler();
            tail.unregister();
        }
        // 取消超时任务
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 释放reader，并结束正在等待的连接
     */
    public void close() {
        try {

            // 释放buffer reader
            channel.getReader().release();

            // A waiting connect is completed with a null result here, not with an error.
            failPending(null);
            // 强制打开OP_READ
            if (channel.getReader().isPending()) {
                enableRead();
            }
        } catch (Throwable t) {
            failPending(t);
        } finally {
            // 取消超时任务
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }

            // Cleared in finally so the field is null even when releasing the reader or completing
            // the promise threw.
            pendingConnect = null;
        }
    }

    /**
     * 在executor线程中关闭Channel
     */
    public void connect() {
        // The channel close always runs on the selector thread; from any other thread the same
        // work is posted through SafeExecutor. The Promise created is not returned, so callers
        // cannot observe the close result.
        if (executor.inExecutorThread()) {
            Promise future = new Promise(channel);
            outbound.getSocketHandler().close(future);
        } else {
            SafeExecutor.execute(
                    executor,
                    new Runnable() {
                        @Override
                        public void run() {
                            Promise future = new Promise(channel);
                            outbound.getSocketHandler().close(future);
                        }
                    });
        }
    }

    /**
     * 返回Channel对应的TaskThread
     */
    public SelectorThread getExecutor() {
        return executor;
    }

    /**
     * 返回Pipe所在Channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * 往pipe中添加一个handler，并指定名字
     */
    public void appendHandler(final String name, final EventHandler handler) {
        // The new context is spliced just before the tail, so appending A and then B gives head,
        // A, B, tail; handlerAdded is called before this method sets next and prev.
        BufferSource pending = new HandlerContext(this, name, handler);
        handler.handlerAdded(pending);
        pending.next = outbound;
        pending.prev = outbound.prev;
        outbound.prev.next = pending;
        outbound.prev = pending;
    }

    /**
     * 建立连接，超时后以ConnectException失败
     */
    public Promise connect(final String host, final int port, final SparseArray<Object> options,
                           final Initializer initializer, final long timeout) {
        // Created on the caller's thread and returned at once; every state check below happens
        // later on the executor.
        final Promise promise = new Promise(channel);
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Only one connect may wait at a time; a second call fails its own promise
                        // and leaves the first attempt running.
                        if (pendingConnect != null) {
                            promise.setError(new AlreadyConnectingException(StringResolver.resolve("")));
                            return;
                        }
                        try {
                            // Options are sent and the channel registered before the initializer
                            // gets this connector, so handlers it appends are in place before the
                            // socket connect starts.
                            sendAndNotify(options, initializer);
                        } catch (Throwable e) {
                            channel.reconnect();
                            promise.setError(e);
                        }
                        InetSocketAddress address = new InetSocketAddress(host, port);
                        connectSocket(address, promise, timeout);
                    }
                });
        return promise;
    }

    /** The socket finished connecting (OP_CONNECT): reading starts and the pending connect completes. */
    public void finishConnect() {
        try {
            // Only when the reader reports the connect as finished is OP_READ enabled and the
            // waiting promise completed; the timeout is cancelled in finally either way.
            if (channel.getReader().finishConnect()) {
                enableRead();
                failPending(null);
            }
        } catch (Throwable t) {
            failPending(t);
            channel.reconnect();
        } finally {
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }

    /**
     * Errors enter at the head, which passes them on to the next context.
     */
    public void fail(Throwable e) {
        inbound.exceptionCaught(e);
    }

    /**
     * Returns immediately; the promise is settled later by WriteTask or by the reader's write.
     */
    public Promise write(Object o) {
        Promise future = new Promise(channel);
        WriteTask task = new WriteTask(this.outbound, o, future);
        SafeExecutor.execute(executor, task);
        return future;
    }

    /**
     * The field is read and cleared before completing, so a listener run inline on the executor
     * that starts a new connect finds no attempt pending.
     */
    private void failPending(Throwable error) {
        Promise future = pendingConnect;
        pendingConnect = null;
        if (future != null) {
            if (error != null) {
                future.setError(error);
            } else {
                future.setResult(null);
            }
        }
    }

    void deliverInbound(ByteBuffer buf) {
        BufferSource front = inbound.findInbound();
        if (front != null) {
            ReadHandler tail = (ReadHandler) front.getHandler();
            tail.receive(buf);
        }
    }

    private void sendAndNotify(SparseArray<Object> arr, Initializer neg) throws Exception {
        channel.send(arr);
        neg.init(this);
    }

    private void connectSocket(SocketAddress address, Promise promise, long timeout) {
        // The outbound lookup starts at the tail, and its handler is cast to ConnectHandler.
        BufferSource back = outbound.findOutbound();
        if (back != null) {
            try {
                ConnectHandler h = (ConnectHandler) back.getHandler();

                boolean connected = h.connect(address);
                // A non-blocking connect normally returns false; the promise is parked until
                // finishConnect or the timeout settles it.
                if (!connected) {
                    pendingConnect = promise;
                    scheduleTimeout(timeout);
                } else {
                    // 立刻连接成功，强制打开read后再设置结果
                    enableRead();

                    promise.setResult(null);
                }
            } catch (Exception e) {
                // 连接异常
                promise.setError(e);
            }
        }
    }

    private void scheduleTimeout(long timeout) {
        if (this.timeoutTask != null) {
            this.timeoutTask.cancel();
        }
        // The deadline is absolute on elapsedRealtime, e.g. at 50000 ms with a 10000 ms timeout
        // the task targets 60000; that clock keeps counting through sleep and ignores wall-clock
        // changes.
        this.timeoutTask = new DelayedTask(SystemClock.elapsedRealtime() + timeout) {
            @Override
            public void run() {
                // A cancelled task may still be run by the executor, so the flag is checked before
                // failing the attempt.
                if (!this.isCancelled()) {
                    failPending(new ConnectException(StringResolver.resolve("")));
                }
            }
        };
        executor.schedule(this.timeoutTask);
    }

    /**
     * Carries one queued write to the executor and drops its references after running, so the
     * payload and promise can be collected even while the task object is still held.
     */
    private class WriteTask implements Runnable {

        private BufferSource target; // 消息目标对象
        private Object payload; // 发送的消息对象
        private Promise promise; // 发送是否成功

        public WriteTask(BufferSource target, Object payload, Promise promise) {
            this.target = target;
            this.payload = payload;
            this.promise = promise;
        }

        protected void write(BufferSource target, Object payload, Promise promise) {
            // When the reader is not pending, the promise fails with the error SafeExecutor
            // reports for the channel and nothing is written.
            if (!channel.getReader().isPending()) {
                Throwable error = SafeExecutor.getChannelError(channel);
                promise.setError(error);
                return;
            }

            ConnectHandler h = target.getSocketHandler();
            if (h != null) {
                h.write(payload, promise);
            }
        }

        @Override
        public final void run() {
            try {
                write(target, payload, promise);
            } finally {
                // 清除引用对象
                target = null;
                payload = null;
                promise = null;
            }
        }
    }
}
