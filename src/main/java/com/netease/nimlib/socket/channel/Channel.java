package com.netease.nimlib.socket.channel;

import android.util.SparseArray;

import com.netease.nimlib.selector.SelectorThread;
import com.netease.nimlib.socket.nio.buffer.IoBuffer;

import java.nio.channels.SelectionKey;

/** A socket connection with its pipeline, run on a selector thread. */
public interface Channel {

    /** Connection state. */
    interface State {
        boolean isConnected();
    }

    IoBuffer getReader();

    SelectorThread getExecutor();

    Connector getPipeline();

    SelectionKey getKey();

    boolean canRead();

    void reconnect();

    Promise write(Object msg);

    /** Opens the socket with the options and registers it with the selector. */
    void send(SparseArray<Object> options) throws Exception;

    void close(Promise future);

    default State getState() {
        return () -> getReader() != null && getReader().isPending();
    }

    default boolean isOpen() {
        return getReader() != null && !getReader().isClosed();
    }
}
