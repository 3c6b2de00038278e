package com.netease.nimlib.selector;

import com.netease.nimlib.socket.channel.BufferSource;
import com.netease.nimlib.socket.nio.handler.ReadHandler;

/** An inbound pipeline handler that passes what it produces to the next inbound handler. */
public abstract class InboundHandler implements ReadHandler {

    /** This handler's pipeline node. */
    protected BufferSource source;

    @Override
    public void handlerAdded(BufferSource ctx) {
        source = ctx;
    }

    @Override
    public void receive(Object msg) {
        feed(msg);
    }

    @Override
    public void readComplete() {
        ReadHandler next = nextHandler();
        if (next != null) {
            next.readComplete();
        }
    }

    /** The channel closed: what is left is decoded and the end passed on. */
    @Override
    public void unregister() {
        finish();
    }

    @Override
    public void exceptionCaught(Throwable throwable) {
        ReadHandler next = nextHandler();
        if (next != null) {
            next.exceptionCaught(throwable);
        }
    }

    /** Passes a message on. */
    public void feed(Object msg) {
        ReadHandler next = nextHandler();
        if (next != null) {
            next.receive(msg);
        }
    }

    /** End of the stream: passed on to the next handler. */
    public void finish() {
        ReadHandler next = nextHandler();
        if (next != null) {
            next.unregister();
        }
    }

    /** Drops state kept between reads. */
    public void reset() {
    }

    private ReadHandler nextHandler() {
        BufferSource next = source == null ? null : source.findInbound();
        return next == null ? null : (ReadHandler) next.getHandler();
    }
}
