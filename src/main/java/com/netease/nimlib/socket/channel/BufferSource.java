package com.netease.nimlib.socket.channel;

import com.netease.nimlib.socket.nio.handler.ConnectHandler;
import com.netease.nimlib.socket.nio.handler.EventHandler;

/**
 * A node of a channel pipeline holding one handler. Inbound messages go from the head (socket) to the
 * tail; outbound ones from the tail to the head.
 */
public abstract class BufferSource {

    protected final Connector pipeline;
    final String name;
    final boolean inbound;
    final boolean outbound;
    BufferSource next;
    BufferSource prev;

    protected BufferSource(Connector pipeline, String name, boolean inbound, boolean outbound) {
        this.pipeline = pipeline;
        this.name = name;
        this.inbound = inbound;
        this.outbound = outbound;
    }

    public abstract EventHandler getHandler();

    public String getName() {
        return name;
    }

    public BufferSource getNext() {
        return next;
    }

    public BufferSource getPrev() {
        return prev;
    }

    public Connector getPipeline() {
        return pipeline;
    }

    /** The next node after this one that takes inbound messages, or null. */
    public BufferSource findInbound() {
        BufferSource ctx = next;
        while (ctx != null && !ctx.inbound) {
            ctx = ctx.next;
        }
        return ctx;
    }

    /** The previous node before this one that takes outbound calls, or null. */
    public BufferSource findOutbound() {
        BufferSource ctx = prev;
        while (ctx != null && !ctx.outbound) {
            ctx = ctx.prev;
        }
        return ctx;
    }

    /** The socket-side handler of this node's outbound path. */
    public ConnectHandler getSocketHandler() {
        BufferSource ctx = outbound && getHandler() instanceof ConnectHandler ? this : findOutbound();
        return ctx == null ? null : (ConnectHandler) ctx.getHandler();
    }
}
