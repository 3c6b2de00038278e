/*
 * Head context of each Connector chain: connect and write go straight to the channel's IoBuffer,
 * close goes to Channel.close, and exceptions are passed to the next context's handler. Only
 * ByteBuffer payloads are written; any other object fails its promise with
 * UnsupportedOperationException.
 */
package com.netease.nimlib.socket.channel;

import com.gardalix.StringResolver;
import com.netease.nimlib.socket.nio.buffer.IoBuffer;
import com.netease.nimlib.socket.nio.handler.ConnectHandler;
import com.netease.nimlib.socket.nio.handler.EventHandler;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * 直接操作socket的handler，负责连接、写入与关闭。<br>
 * 捕获的异常交给下一个节点的handler处理
 */
final class SocketHandler extends BufferSource implements ConnectHandler {

    SocketHandler(Connector pipeline) {
        super(pipeline, StringResolver.resolve(""), false, true);
    }

    /**
     * Looked up through the pipeline's channel on every call rather than cached.
     */
    private IoBuffer getReader() {
        return pipeline.getChannel().getReader();
    }

    @Override
    public boolean connect(SocketAddress address) throws Exception {
        // True means connected at once; false leaves Connector waiting for finishConnect or its
        // timeout.
        return getReader().connect(address);
    }

    @Override
    public void close(Promise future) {
        pipeline.getChannel().close(future);
    }

    @Override
    public void write(Object o, Promise future) {
        if (o instanceof ByteBuffer) {
            getReader().write((ByteBuffer) o, future);
        } else {
            // 将异常返回给外部
            future.setError(new UnsupportedOperationException(StringResolver.resolve("")));
        }
    }

    @Override
    public void exceptionCaught(Throwable throwable) {
        // Nothing happens when there is no next context or it has no handler; in the default chain
        // the next is the LoggingHandler.
        if (getNext() != null && getNext().getHandler() != null) {
            getNext().getHandler().exceptionCaught(throwable);
        }
    }

    @Override
    public void handlerAdded(BufferSource ctx) {
    }

    @Override
    public EventHandler getHandler() {
        return this;
    }
}
