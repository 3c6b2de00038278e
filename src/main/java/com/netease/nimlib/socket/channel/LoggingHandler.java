/*
 * Terminal context of every Connector chain: exceptions are logged as warnings and received
 * messages at debug level, while readComplete, unregister and handlerAdded do nothing. It passes
 * the reverse super flags of SocketHandler.
 */
package com.netease.nimlib.socket.channel;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.socket.nio.handler.EventHandler;
import com.netease.nimlib.socket.nio.handler.ReadHandler;

/**
 * 记录pipe中收到的消息与异常的handler
 */
final class LoggingHandler extends BufferSource implements ReadHandler {

    LoggingHandler(Connector pipeline) {
        super(pipeline, StringResolver.resolve(""), true, false);
    }

    @Override
    public void exceptionCaught(Throwable throwable) {
        // 打印异常
        Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""), throwable);
    }

    @Override
    public void receive(Object msg) {
        // msg is concatenated, so its toString is logged; for a ByteBuffer that shows position,
        // limit and capacity, not the bytes.
        Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("")
                + msg + StringResolver.resolve(""));
    }

    @Override
    public void readComplete() {
        // do nothing
    }

    @Override
    public void unregister() {
        // do nothing
    }

    @Override
    public void handlerAdded(BufferSource ctx) {
    }

    /**
     * Returns itself, so callers that cast getHandler() to ReadHandler reach these methods.
     */
    @Override
    public EventHandler getHandler() {
        return this;
    }
}
