package com.netease.nimlib.push.net;

import android.util.SparseArray;

import com.netease.nimlib.SessionHandler;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.push.net.codec.PacketDecoder;
import com.netease.nimlib.push.net.codec.PacketEncoder;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.selector.InboundHandler;
import com.netease.nimlib.selector.SelectorThread;
import com.netease.nimlib.socket.channel.NioChannel;
import com.netease.nimlib.socket.channel.Promise;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM link's socket: connects on the selector thread with the packet decoder and encoder in its
 * pipeline, and reports status (0 lost, 2 connected), readiness and each packet to its listener.
 * While paused, what is sent waits and goes out at resume or flush.
 */
public class NetHandler extends Connection implements SessionHandler.Link {

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 2;
    private static final long CONNECT_TIMEOUT = 30 * 1000;

    public interface Listener {
        void onStatus(int status);

        void onIdle();

        void onReady();

        void onPacket(ImPacket.Header header);
    }

    private final Listener listener;
    private final PacketCodec codec;
    private SelectorThread selector;
    private volatile NioChannel channel;
    private final List<Object> pending = new ArrayList<>();
    private boolean paused;

    public NetHandler(Listener listener, SelectorThread selector, PacketCodec codec) {
        this.listener = listener;
        this.selector = selector;
        this.codec = codec == null ? new PacketCodec() : codec;
    }

    private synchronized SelectorThread selector() {
        if (selector == null) {
            selector = new SelectorThread();
        }
        return selector;
    }

    @Override
    public void connect(LinkAddress address) {
        close();
        if (address == null) {
            listener.onStatus(STATUS_DISCONNECTED);
            return;
        }
        final NioChannel ch = new NioChannel(selector());
        channel = ch;
        SessionHandler.getHandler().setLink(this);
        Promise promise = ch.getPipeline().connect(address.host, address.port, new SparseArray<>(), pipeline -> {
            pipeline.appendHandler("decoder", new PacketDecoder(codec));
            pipeline.appendHandler("encoder", new PacketEncoder(codec));
            pipeline.appendHandler("handler", new InboundHandler() {
                @Override
                public void feed(Object msg) {
                    if (msg instanceof ImPacket.Header) {
                        listener.onPacket((ImPacket.Header) msg);
                    }
                }

                @Override
                public void finish() {
                    lost(ch);
                }
            });
        }, CONNECT_TIMEOUT);
        promise.addListener(future -> {
            if (channel != ch) {
                return;
            }
            if (future.isSuccess()) {
                listener.onReady();
                listener.onStatus(STATUS_CONNECTED);
            } else {
                Logger2.info("core", "link connect failed " + address);
                lost(ch);
            }
        });
    }

    private void lost(NioChannel ch) {
        synchronized (this) {
            if (channel != ch) {
                return;
            }
            channel = null;
        }
        ch.getPipeline().close();
        listener.onStatus(STATUS_DISCONNECTED);
    }

    @Override
    public void close() {
        NioChannel ch;
        synchronized (this) {
            ch = channel;
            channel = null;
        }
        if (ch != null) {
            ch.getPipeline().close();
        }
    }

    @Override
    public void reconnect() {
        NioChannel ch = channel;
        if (ch != null) {
            lost(ch);
        }
    }

    public boolean isConnected() {
        NioChannel ch = channel;
        return ch != null && ch.getReader().isPending();
    }

    /** Sends a request (or a packet from another process); it waits while the link is paused. */
    public void send(Object packet) {
        synchronized (this) {
            if (paused) {
                pending.add(packet);
                return;
            }
        }
        write(packet);
    }

    private void write(Object packet) {
        NioChannel ch = channel;
        if (ch == null) {
            Logger2.info("core", "link not connected, packet dropped");
            return;
        }
        ch.write(packet);
    }

    public synchronized void pause() {
        paused = true;
    }

    public void resume() {
        synchronized (this) {
            paused = false;
        }
        flush();
    }

    /** Sends what waited. */
    public void flush() {
        List<Object> out;
        synchronized (this) {
            out = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object o : out) {
            write(o);
        }
    }

    /** Closes the link and its selector thread. */
    public void stop() {
        close();
        SelectorThread s;
        synchronized (this) {
            s = selector;
            selector = null;
            pending.clear();
            paused = false;
        }
        if (s != null) {
            s.shutdown();
        }
    }
}
