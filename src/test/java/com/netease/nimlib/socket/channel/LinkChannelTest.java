package com.netease.nimlib.socket.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;

import com.netease.nimlib.decoder.FrameDecoder;
import com.netease.nimlib.selector.InboundHandler;
import com.netease.nimlib.selector.SelectorThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkChannelTest {

    /** Splits the byte stream into text lines. */
    static final class LineDecoder extends FrameDecoder {
        @Override
        protected void decodeFrame(ByteBuffer buffer, List<Object> output) {
            for (int i = buffer.position(); i < buffer.limit(); i++) {
                if (buffer.get(i) == '\n') {
                    byte[] line = new byte[i - buffer.position()];
                    buffer.get(line);
                    buffer.get();
                    output.add(new String(line, StandardCharsets.UTF_8));
                    return;
                }
            }
        }
    }

    @Test
    public void linkConnectsWritesAndDecodesFramesFromALoopbackPeer() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                OutputStream out = s.getOutputStream();
                String line = in.readLine();
                // two frames, the second split over two writes
                out.write(("echo:" + line + "\nsec").getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(100);
                out.write("ond\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(500);
            } catch (Exception ignored) {
                // the test fails on the client side
            }
        });
        peer.start();

        final BlockingQueue<Object> frames = new LinkedBlockingQueue<>();
        SelectorThread selector = new SelectorThread();
        NioChannel channel = new NioChannel(selector);
        Connector pipeline = channel.getPipeline();
        Promise connected = pipeline.connect(server.getInetAddress().getHostAddress(), server.getLocalPort(),
                new SparseArray<>(), p -> {
                    p.appendHandler("frames", new LineDecoder());
                    p.appendHandler("app", new InboundHandler() {
                        @Override
                        public void feed(Object msg) {
                            frames.add(msg);
                        }
                    });
                }, 5000);
        for (int i = 0; i < 100 && !connected.isDone(); i++) {
            Thread.sleep(20);
        }
        assertTrue(connected.isDone());
        assertTrue(connected.isSuccess());

        Promise written = channel.write(ByteBuffer.wrap("hello\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals("echo:hello", frames.poll(5, TimeUnit.SECONDS));
        assertEquals("second", frames.poll(5, TimeUnit.SECONDS));
        assertTrue(written.isDone() && written.isSuccess());

        selector.shutdown();
        peer.join(2000);
        server.close();
    }

    @Test
    public void aConnectAskedWhileOneIsPendingFailsAndLeavesThePendingOneAlone() throws Exception {
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        SelectorThread selector = new SelectorThread();
        Connector pipeline = new NioChannel(selector).getPipeline();
        AtomicInteger inits = new AtomicInteger();
        BlockingQueue<Promise> connects = new LinkedBlockingQueue<>();
        // both asked on the selector thread: the second runs before the first connect can finish
        selector.execute(() -> {
            for (int i = 0; i < 2; i++) {
                connects.add(pipeline.connect(server.getInetAddress().getHostAddress(), server.getLocalPort(),
                        new SparseArray<>(), p -> inits.incrementAndGet(), 5000));
            }
        });
        Promise first = connects.poll(5, TimeUnit.SECONDS);
        Promise second = connects.poll(5, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !(first.isDone() && second.isDone()); i++) {
            Thread.sleep(20);
        }
        assertTrue(first.isDone() && first.isSuccess());
        assertTrue(second.isDone() && !second.isSuccess());
        assertEquals(1, inits.get());

        selector.shutdown();
        server.close();
    }

    @Test
    public void aListenerAddedFromAnotherThreadWhileListenersAreToldLeavesTheOthersTold() throws Exception {
        SelectorThread selector = new SelectorThread();
        Promise promise = new Promise(new NioChannel(selector));
        CountDownLatch inFirst = new CountDownLatch(1);
        CountDownLatch added = new CountDownLatch(1);
        CountDownLatch secondTold = new CountDownLatch(1);
        promise.addListener(p -> {
            inFirst.countDown();
            try {
                added.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // the test fails below
            }
        });
        promise.addListener(p -> secondTold.countDown());

        promise.setResult(null); // the listeners are told on the selector thread
        assertTrue(inFirst.await(5, TimeUnit.SECONDS));
        promise.addListener(p -> { });
        added.countDown();
        assertTrue(secondTold.await(5, TimeUnit.SECONDS));

        selector.shutdown();
    }
}
