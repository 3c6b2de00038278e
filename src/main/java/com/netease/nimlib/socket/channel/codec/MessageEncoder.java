package com.netease.nimlib.socket.channel.codec;

import com.netease.nimlib.socket.channel.BufferSource;
import com.netease.nimlib.socket.channel.Promise;
import com.netease.nimlib.socket.nio.handler.ConnectHandler;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/** An outbound pipeline handler that turns messages of its type into bytes for the socket. */
public abstract class MessageEncoder<T> implements ConnectHandler {

    private final Class<T> type;
    private BufferSource source;

    protected MessageEncoder(Class<T> type) {
        this.type = type;
    }

    protected abstract ByteBuffer encode(T msg) throws Exception;

    @Override
    public void handlerAdded(BufferSource ctx) {
        source = ctx;
    }

    private ConnectHandler next() {
        BufferSource prev = source.findOutbound();
        return prev == null ? null : prev.getSocketHandler();
    }

    @Override
    public boolean connect(SocketAddress address) throws Exception {
        return next().connect(address);
    }

    @Override
    public void close(Promise future) {
        next().close(future);
    }

    @Override
    public void write(Object msg, Promise future) {
        Object out = msg;
        if (type.isInstance(msg) && !(msg instanceof ByteBuffer)) {
            try {
                out = encode(type.cast(msg));
            } catch (Throwable t) {
                future.setError(t);
                return;
            }
        }
        next().write(out, future);
    }

    @Override
    public void exceptionCaught(Throwable throwable) {
    }
}
