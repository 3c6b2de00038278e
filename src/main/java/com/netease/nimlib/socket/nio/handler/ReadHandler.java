package com.netease.nimlib.socket.nio.handler;

/** An inbound handler: receives what was read from the socket. */
public interface ReadHandler extends EventHandler {
    void receive(Object msg);

    /** A read burst ended. */
    void readComplete();

    /** The channel was closed. */
    void unregister();
}
