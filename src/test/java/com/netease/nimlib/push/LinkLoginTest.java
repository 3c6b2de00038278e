package com.netease.nimlib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.router.PacketRouter;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.net.codec.DecodeMonitor;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The IM link against a loopback peer. The login request itself stops at the blank Wi-Fi service name
 * (NetworkUtils.getMacAddress), so the peer speaks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkLoginTest {

    private ServerSocket server;

    /** A peer that sends the bytes to the first connection, then waits until the client closes it. */
    private CountDownLatch startPeerAndLogin(final ByteBuffer firstBytes) throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final CountDownLatch closedByClient = new CountDownLatch(1);
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                out.write(firstBytes.array(), 0, firstBytes.limit());
                out.flush();
                InputStream in = s.getInputStream();
                while (in.read() >= 0) {
                    // what the client sends is not read here
                }
                closedByClient.countDown();
            } catch (Exception ignored) {
                // the test fails on the client side
            }
        });
        peer.setDaemon(true);
        peer.start();

        LoopbackLink.start(server.getLocalPort(), "app-key");
        PushManager.getInstance().onLogin(new LoginInfo("alice", "secret"));
        return closedByClient;
    }

    private void waitForStatus(StatusCode expected) throws InterruptedException {
        LoopbackLink.idleUntil(() -> NimClient.getStatus() == expected);
        assertEquals(expected, NimClient.getStatus());
    }

    @After
    public void tearDown() throws Exception {
        PushManager.getInstance().stop();
        NimClient.setStatus(StatusCode.UNLOGIN);
        NimClient.setClientType(0);
        LbsServerList.getInstance().reload();
        if (server != null) {
            server.close();
        }
    }

    /** A kickout's body: signed in on another client, of type 16. */
    private static ByteBuffer kickoutBody() {
        SequenceRequestPacket kickout = new SequenceRequestPacket();
        kickout.put(1, 3); // reason: signed in on another client
        kickout.put(2, 16); // that client's type
        PacketWriter body = new PacketWriter();
        kickout.marshal(body);
        return body.getBuffer();
    }

    @Test
    public void aKickoutFromTheServerEndsTheLinkLogin() throws Exception {
        startPeerAndLogin(PacketCodec.encode(new ImPacket.Header(PacketRouter.KICKOUT_SERVICE,
                PacketRouter.KICKOUT_COMMAND, 1), (short) 200, kickoutBody()));

        waitForStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        assertEquals(16, NimClient.getClientType());
    }

    @Test
    public void aKickoutWrappedInAnotherPacketReachesTheKickoutHandler() throws Exception {
        // the wrapper (4/1): receive time, then the inner packet's header and body
        ByteBuffer wrapped = new com.netease.nimlib.push.packet.stream.PacketWriter().writeLong(1234L)
                .write(new PushPacket(PacketRouter.KICKOUT_SERVICE, PacketRouter.KICKOUT_COMMAND))
                .writeBody(kickoutBody()).toBuffer();
        startPeerAndLogin(PacketCodec.encode(new ImPacket.Header((byte) 4, (byte) 1, 1), (short) 200, wrapped));

        waitForStatus(StatusCode.KICK_BY_OTHER_CLIENT);
        assertEquals(16, NimClient.getClientType());
    }

    @Test
    public void anUndecodableFrameDropsTheConnection() throws Exception {
        int errors = DecodeMonitor.getInstance().getErrorCount();
        // a frame length shorter than any header
        ByteBuffer garbage = ByteBuffer.allocate(8).putInt(Integer.reverseBytes(2)).putInt(0);
        garbage.flip();
        CountDownLatch closed = startPeerAndLogin(garbage);

        LoopbackLink.idleUntil(() -> closed.getCount() == 0);
        assertTrue(closed.await(1, TimeUnit.SECONDS));
        assertEquals(errors + 1, DecodeMonitor.getInstance().getErrorCount());
    }
}
