package com.netease.nimlib.socket.nio.buffer;

import android.util.SparseArray;

import com.netease.nimlib.socket.channel.NioChannel;
import com.netease.nimlib.socket.channel.Promise;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.Queue;

/** The non-blocking TCP socket of a channel with its queue of pending writes. */
public class IoBuffer {

    private static final class PendingWrite {
        final ByteBuffer data;
        final Promise promise;

        PendingWrite(ByteBuffer data, Promise promise) {
            this.data = data;
            this.promise = promise;
        }
    }

    private final NioChannel channel;
    private final Queue<PendingWrite> writes = new ArrayDeque<>();
    private SocketChannel socket;
    private SparseArray<Object> options;

    public IoBuffer(NioChannel channel) {
        this.channel = channel;
    }

    /** Opens a new non-blocking socket (closing an earlier one) and keeps the connect options. */
    public void send(SparseArray<Object> options) throws IOException {
        release();
        this.options = options;
        socket = SocketChannel.open();
        socket.configureBlocking(false);
        socket.socket().setTcpNoDelay(true);
    }

    public SparseArray<Object> getOptions() {
        return options;
    }

    public SelectionKey register(Selector selector, Object attachment) throws ClosedChannelException {
        return socket.register(selector, 0, attachment);
    }

    /** Starts connecting; true when connected at once, else the key waits for OP_CONNECT. */
    public boolean connect(SocketAddress address) throws IOException {
        boolean connected = socket.connect(address);
        if (!connected) {
            SelectionKey key = channel.getKey();
            if (key != null && key.isValid()) {
                key.interestOps(key.interestOps() | SelectionKey.OP_CONNECT);
            }
        }
        return connected;
    }

    public boolean finishConnect() throws IOException {
        return socket.finishConnect();
    }

    /** The socket is open and can be read. */
    public boolean isReadable() {
        return socket != null && socket.isOpen();
    }

    /** The socket is connected. */
    public boolean isPending() {
        return socket != null && socket.isConnected();
    }

    public boolean isClosed() {
        return socket == null || !socket.isOpen();
    }

    public int read(ByteBuffer buffer) throws IOException {
        return socket.read(buffer);
    }

    /** Queues the data and writes what the socket takes now. */
    public void write(ByteBuffer data, Promise promise) {
        synchronized (writes) {
            writes.add(new PendingWrite(data, promise));
        }
        flush();
    }

    /** Writes queued data; waits for OP_WRITE when the socket is full. A write error fails the queued writes. */
    public void flush() {
        if (socket == null || !socket.isConnected()) {
            return;
        }
        try {
            writeQueued();
        } catch (IOException e) {
            synchronized (writes) {
                for (PendingWrite w : writes) {
                    w.promise.setError(e);
                }
                writes.clear();
            }
        }
    }

    private void writeQueued() throws IOException {
        while (true) {
            PendingWrite w;
            synchronized (writes) {
                w = writes.peek();
            }
            if (w == null) {
                setWriteInterest(false);
                return;
            }
            socket.write(w.data);
            if (w.data.hasRemaining()) {
                setWriteInterest(true);
                return;
            }
            synchronized (writes) {
                writes.poll();
            }
            w.promise.setResult(null);
        }
    }

    private void setWriteInterest(boolean on) {
        SelectionKey key = channel.getKey();
        if (key != null && key.isValid()) {
            int ops = key.interestOps();
            key.interestOps(on ? ops | SelectionKey.OP_WRITE : ops & ~SelectionKey.OP_WRITE);
        }
    }

    /** Closes the socket; queued writes fail. */
    public void release() {
        SocketChannel s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        synchronized (writes) {
            for (PendingWrite w : writes) {
                w.promise.setError(new ClosedChannelException());
            }
            writes.clear();
        }
    }
}
