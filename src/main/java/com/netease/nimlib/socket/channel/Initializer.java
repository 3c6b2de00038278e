package com.netease.nimlib.socket.channel;

/** Sets up a pipeline's handlers before it connects. */
public interface Initializer {
    void init(Connector pipeline) throws Exception;
}
