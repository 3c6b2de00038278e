package com.netease.nimlib.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.LoopbackLink;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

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
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVChatServiceTest {

    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        PushManager.getInstance().stop();
        NimClient.setStatus(StatusCode.UNLOGIN);
        LbsServerList.getInstance().reload();
        if (server != null) {
            server.close();
        }
    }

    private static AVChatService service() {
        return NIMClient.getService(AVChatService.class);
    }

    private static IMMessage onlyRecord(String account) {
        List<IMMessage> history = NIMClient.getService(MsgService.class).queryMessageListBlock(account);
        assertEquals(1, history.size());
        return history.get(0);
    }

    @Test
    public void creatingAChannelReachesTheServerAndItsAnswerTheCaller() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final String[] seen = new String[1];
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
                    if (command != 9) {
                        continue; // not the live-task request
                    }
                    b.position(PacketCodec.HEADER_SIZE);
                    byte[] name = new byte[b.get()]; // the channel name comes first
                    b.get(name);
                    seen[0] = new String(name, StandardCharsets.UTF_8);
                    ByteBuffer answer = PacketCodec.encode(new ImPacket.Header(service, (byte) 13, serial), (short) 200, null);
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
        PushManager.getInstance().onLogin(new LoginInfo("alice", "secret"));
        // connected: the login starts (and stops at the blank Wi-Fi service name)
        LoopbackLink.idleUntil(() -> NimClient.getStatus() == StatusCode.LOGINING);

        int[] code = createChannel("room-1");
        assertEquals("room-1", seen[0]);
        assertEquals(200, code[0]);
    }

    @Test
    public void creatingAChannelWhileTheLinkIsDownFailsAtOnce() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        assertEquals(415, createChannel("room-2")[0]);
    }

    /** Creates the channel and idles until the caller has its result code (200 on success). */
    private static int[] createChannel(String name) throws InterruptedException {
        final int[] code = {-1};
        service().createChannelByName(name, false, null, Collections.emptyList()).setCallback(new RequestCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo param) {
                code[0] = 200;
            }

            @Override
            public void onFailed(int c) {
                code[0] = c;
            }

            @Override
            public void onException(Throwable exception) {
                code[0] = 1000;
            }
        });
        LoopbackLink.idleUntil(() -> code[0] != -1);
        return code;
    }

    @Test
    public void anAnsweredCallIsRecordedOnceWithItsLengthWhenHungUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        AVChatSessionManager.addSession(new AVChatSession(7L, "bob", AVChatType.VIDEO, true));
        service().accept(new AVChatData(7L, "bob", AVChatType.VIDEO, Collections.singletonList("bob")), null);
        AVChatAttachment answered = (AVChatAttachment) onlyRecord("bob").getAttachment();
        assertEquals(AVChatRecordState.Success, answered.getState());

        AVChatSessionManager.getSession(7L).setStartTime(System.currentTimeMillis() - 65_000);
        service().hangUp(7L);

        AVChatAttachment ended = (AVChatAttachment) onlyRecord("bob").getAttachment();
        assertEquals(AVChatRecordState.Success, ended.getState());
        assertEquals(65, ended.getDuration());
        assertNull(AVChatSessionManager.getSession(7L));
    }

    @Test
    public void aCallHungUpBeforeItIsAnsweredIsRecordedAsCanceled() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        AVChatSessionManager.addSession(new AVChatSession(8L, "carol", AVChatType.AUDIO, false));
        service().hangUp(8L);

        AVChatAttachment record = (AVChatAttachment) onlyRecord("carol").getAttachment();
        assertEquals(AVChatRecordState.Canceled, record.getState());
        assertEquals(0, record.getDuration());
    }

    @Test
    public void aRejectedCallIsRecordedAsAnIncomingRejection() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        AVChatSessionManager.addSession(new AVChatSession(9L, "dave", AVChatType.AUDIO, true));
        service().reject(new AVChatData(9L, "dave", AVChatType.AUDIO, Collections.singletonList("dave")), null);

        IMMessage record = onlyRecord("dave");
        assertEquals(AVChatRecordState.Rejected, ((AVChatAttachment) record.getAttachment()).getState());
        assertTrue(record.getDirect() == com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.In);
    }
}
