package com.netease.nimlib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.ipc.IpcManager;
import com.netease.nimlib.push.LoopbackLink;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.request.task.TaskOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/** Requests the dispatcher sends as timed tasks: to the loopback link peer and back, or ended by its rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDispatcherTest {

    private static final byte SERVICE = 20;
    private static final byte COMMAND = 1;

    private ServerSocket server;

    /** A task whose answer code is kept (-1 until one comes). */
    private static class Task extends com.netease.nimlib.d.f.c {
        volatile int code = -1;

        Task(int timeoutSeconds) {
            super(new BaseRequest(new ImPacket.Header(SERVICE, COMMAND, (int) (System.nanoTime() & 0xffffff))),
                    new TaskOptions(0, timeoutSeconds));
        }

        @Override
        public void onResponse(ImPacket pkt) {
            code = pkt.getResCode();
        }
    }

    private static void idle(int rounds, Task task) throws InterruptedException {
        for (int i = 0; i < rounds && task.code == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        RequestDispatcher.getInstance().stop();
        PushManager.getInstance().stop();
        IpcManager.publishStatus(StatusCode.UNLOGIN);
        NimClient.setStatus(StatusCode.UNLOGIN);
        LbsServerList.getInstance().reload();
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void aTaskSentOnceLoggedInReachesThePeerAndItsAnswerTheTask() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    byte[] frame = new byte[Integer.reverseBytes(in.readInt())];
                    in.readFully(frame);
                    ByteBuffer b = ByteBuffer.wrap(frame).order(ByteOrder.LITTLE_ENDIAN);
                    byte service = b.get();
                    byte command = b.get();
                    int serial = b.getInt();
                    if (service != SERVICE) {
                        continue;
                    }
                    ByteBuffer answer = PacketCodec.encode(new ImPacket.Header(service, command, serial), (short) 200, null);
                    out.write(answer.array(), 0, answer.limit());
                    out.flush();
                }
            } catch (Exception ignored) {
                // the test fails on the client side
            }
        });
        peer.setDaemon(true);
        peer.start();

        LoopbackLink.start(server.getLocalPort(), null);
        RequestDispatcher.getInstance().start();
        PushManager.getInstance().onLogin(new LoginInfo("alice", "secret"));
        // connected: the login starts (and stops at the blank Wi-Fi service name)
        LoopbackLink.idleUntil(() -> NimClient.getStatus() == StatusCode.LOGINING);
        // what the link publishes when its login succeeds
        IpcManager.publishStatus(StatusCode.LOGINED);

        Task task = new Task(30);
        assertTrue(RequestDispatcher.getInstance().dispatch(task));
        idle(250, task);
        assertEquals(200, task.code);
    }

    @Test
    public void anUntimedTaskNotLoggedInEndsWith415AndATimedOneWithoutAnswerWith408() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        RequestDispatcher.getInstance().start();

        // a task without a timeout goes only while logged in
        Task offline = new Task(0);
        assertFalse(RequestDispatcher.getInstance().dispatch(offline));
        assertEquals(415, offline.code);

        IpcManager.publishStatus(StatusCode.LOGINED);
        // a link that only reconnects keeps the dispatcher logged in
        IpcManager.publishStatus(StatusCode.CONNECTING);
        Task unanswered = new Task(5);
        assertTrue(RequestDispatcher.getInstance().dispatch(unanswered));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(-1, unanswered.code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(408, unanswered.code);
    }

    @Test
    public void theLinksLoginCodeAnswersTheLoginCallWithItsLoginOrDropsIt() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        RequestDispatcher.getInstance().start();

        EventRequest failed = new EventRequest();
        RequestDispatcher.getInstance().login(failed, new LoginInfo("bob", "wrong"));
        RequestDispatcher.getInstance().dispatch((short) 302);
        assertEquals(302, failed.getResultCode());
        assertNull(NimContext.getLoginInfo());

        EventRequest ok = new EventRequest();
        LoginInfo info = new LoginInfo("bob", "token");
        RequestDispatcher.getInstance().login(ok, info);
        RequestDispatcher.getInstance().dispatch((short) 200);
        assertEquals(200, ok.getResultCode());
        assertSame(info, ok.getResultData());
        // a code that comes with no login waiting answers nothing
        RequestDispatcher.getInstance().dispatch((short) 302);
        assertSame(info, NimContext.getLoginInfo());
    }
}
