package com.netease.nimlib.socket.nio.handler;

import com.netease.nimlib.socket.channel.Promise;

import java.net.SocketAddress;

/** An outbound handler: connects, writes and closes the socket. */
public interface ConnectHandler extends EventHandler {
    /** Starts connecting; true when connected at once. */
    boolean connect(SocketAddress address) throws Exception;

    void close(Promise future);

    void write(Object msg, Promise future);
}
