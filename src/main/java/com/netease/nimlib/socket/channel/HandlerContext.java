package com.netease.nimlib.socket.channel;

import com.netease.nimlib.socket.nio.handler.ConnectHandler;
import com.netease.nimlib.socket.nio.handler.EventHandler;
import com.netease.nimlib.socket.nio.handler.ReadHandler;

/** The pipeline node of a handler added by name. */
final class HandlerContext extends BufferSource {
    private final EventHandler handler;

    HandlerContext(Connector pipeline, String name, EventHandler handler) {
        super(pipeline, name, handler instanceof ReadHandler, handler instanceof ConnectHandler);
        this.handler = handler;
    }

    @Override
    public EventHandler getHandler() {
        return handler;
    }
}
