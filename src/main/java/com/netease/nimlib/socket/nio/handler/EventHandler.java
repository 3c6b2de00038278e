package com.netease.nimlib.socket.nio.handler;

import com.netease.nimlib.socket.channel.BufferSource;

/** A handler in a channel pipeline. */
public interface EventHandler {
    /** The handler was put into the pipeline under the given context. */
    void handlerAdded(BufferSource ctx);

    void exceptionCaught(Throwable throwable);
}
