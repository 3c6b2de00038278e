/*
 * Wraps a socket IoBuffer as a Channel bound to a single Connector and SelectorThread. send hands
 * connect options to the reader and registers it with the selector, storing the SelectionKey. Each
 * readLoop call drains up to 16 chunks of 1024 bytes into the connector and then signals read
 * completion once. reconnect delegates to Connector.connect(), which closes this channel on the
 * selector thread; close flushes and releases the reader at most once, records the outcome in
 * closeFuture and cancels the key. Read errors go to the connector's exception chain and, for IO
 * errors or end-of-stream while still readable, trigger reconnect.
 */
package com.netease.nimlib.socket.channel;

import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.net.buffer.NetProbe;
import com.netease.nimlib.socket.nio.buffer.IoBuffer;
import com.netease.nimlib.selector.SelectorThread;
import com.netease.nimlib.net.util.SafeExecutor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;

/**
 * 在socket外部再包装一个Channel
 */
public class NioChannel implements Channel {

    private Connector pipeline;
    private IoBuffer reader;

    /**
     * Settled by the first close that passes the isClosed check; every later close returns at the
     * isDone check.
     */
    private Promise closeFuture;

    /**
     * volatile so a key stored by one thread is seen by code reading it on another.
     */
    private volatile SelectionKey key;

    public NioChannel(SelectorThread taskThread) {
        this.pipeline = new Connector(this, taskThread);
        this.reader = new IoBuffer(this);
        this.closeFuture = new Promise(this);
    }

    /**
     * A CancelledKeyException here means the selector still holds a cancelled key for this
     * channel; selectNow flushes cancelled keys, registration is retried once, and a second
     * failure propagates.
     */
    private void registerChannel() throws IOException {
        boolean wait = false;
        while (true) {
            try {
                // 将Channel注册到selector
                key = reader.register(getExecutor().getSelector(), this);
                break;
            } catch (CancelledKeyException e) {
                // 再尝试注册一次
                if (!wait) {
                    getExecutor().selectNow();
                    wait = true;
                } else {
                    throw e;
                }
            }
        }
    }

    @Override
    public IoBuffer getReader() {
        return reader;
    }

    @Override
    public SelectorThread getExecutor() {
        return pipeline.getExecutor();
    }

    @Override
    public boolean canRead() {
        return reader.isReadable();
    }

    @Override
    public void reconnect() {
        pipeline.connect();
    }

    @Override
    public SelectionKey getKey() {
        return this.key;
    }

    /**
     * 读取线程的执行体。<br>
     * 该线程需要进行以下处理：
     * 1. 从socket中读取数据；
     * 2. 将消息数据传递给下一层处理器
     */
    public void readLoop() {
        int count;

        int loop = 0;
        boolean closed = false;
        try {
            do {
                // A fresh buffer each pass, because the filled buffer is handed on to the
                // connector.
                ByteBuffer readBuffer = ByteBuffer.allocate(1024);
                count = reader.read(readBuffer);
                // Zero means nothing available now; a negative count means end of stream and marks
                // the channel closed.
                if (count <= 0) { // no content to read
                    Logger2.warn(StringResolver.resolve(""), StringResolver.resolve("")
                            + count);
                    if (count < 0) {
                        closed = true;
                    }
                    break;
                } else {
                    NetProbe.getInstance().recordInbound(count, readBuffer);
                    pipeline.deliverInbound(readBuffer);
                }
            } while (count >= 1024 && ++loop < 16);

            // readComplete is signalled once per batch, not once per chunk.
            pipeline.flushPending();

            // End of stream triggers reconnect only while the reader is still readable.
            if (closed && canRead()) {
                reconnect();
            }
        } catch (Throwable t) {
            handleError(t, closed);
        }
    }

    @Override
    public Connector getPipeline() {
        return pipeline;
    }

    /**
     * 异步写入数据，并返回对应的Promise
     */
    @Override
    public Promise write(Object object) {
        return this.pipeline.write(object);
    }

    /**
     * 发送连接参数，并将Channel注册到selector
     */
    @Override
    public void send(SparseArray<Object> object) throws Exception {
        reader.send(object);
        registerChannel();
    }

    /**
     * Read completion is signalled before the error, so chunks already delivered are flushed
     * first.
     */
    private void handleError(Throwable t, boolean closed) {
        pipeline.flushPending();
        pipeline.fail(t);
        // Other throwables are only reported; reconnect needs an IOException or end of stream, and
        // a readable channel.
        if (canRead() && (closed || t instanceof IOException)) {
            reconnect();
        }
    }

    public void setKey(SelectionKey key) {
        this.key = key;
    }

    /**
     * 关闭当前连接，结果设置到closeFuture
     */
    @Override
    public void close(Promise future) {
        // reader已关闭时，在executor中触发reconnect
        if (reader.isClosed()) {
            // Posted to the executor rather than called inline, since reconnect leads back into
            // close on that thread.
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            });
            return;
        }

        if (closeFuture.isDone()) { // 防止socket多次关闭
            return;
        }

        // Captured before release so the finally block can detect whether this close moved the
        // reader out of its pending state.
        final boolean pending = reader.isPending();
        try {
            reader.flush();
            reader.release();

            closeFuture.setResult(null);
        } catch (Throwable e) {
            closeFuture.setError(e);
        } finally {

            // Only that transition queues the connector's closeOutbound.
            if (pending && !reader.isPending()) {
                SafeExecutor.execute(
                        getExecutor(),
                        new Runnable() {
                            @Override
                            public void run() {
                                pipeline.closeOutbound();
                            }
                        });
            }
            // The key is cancelled even when flush or release threw.
            key.cancel();
        }
    }
}
