package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.NimContext;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.dispatch.a_2;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketReader;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A chat room entered in independent mode over its own link to a loopback peer standing in for the room server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomLinkTest {

    private static final String ROOM = "room-7";

    private ServerSocket server;
    private volatile Socket peer;
    private final BlockingQueue<ImPacket.Decoded> frames = new LinkedBlockingQueue<>();
    private final List<Object> results = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread reader = new Thread(() -> {
            try {
                peer = server.accept();
                InputStream in = peer.getInputStream();
                ByteBuffer buffer = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
                byte[] chunk = new byte[4096];
                PacketCodec codec = new PacketCodec();
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.put(chunk, 0, n).flip();
                    for (ImPacket.Decoded frame; (frame = codec.decode(buffer)) != null; ) {
                        frames.add(frame);
                    }
                    buffer.compact();
                }
            } catch (Exception ignored) {
                // the test fails on the client side
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void tearDown() throws Exception {
        ChatRoomManager.getInstance().leaveRoom(ROOM);
        // an independent-mode enter signs the SDK core in with the room's account: not kept for other tests
        NimContext.setLoginInfo(null);
        server.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            // the looper clock goes on with the real one (the room's queue holds messages for a while)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ImPacket.Decoded nextFrame() throws InterruptedException {
        ImPacket.Decoded frame = frames.poll(5, TimeUnit.SECONDS);
        assertNotNull(frame);
        return frame;
    }

    private void answer(byte command, int serial, short code, SequenceRequestPacket... fields) throws Exception {
        PacketWriter body = new PacketWriter();
        for (SequenceRequestPacket packet : fields) {
            packet.marshal(body);
        }
        ByteBuffer frame = PacketCodec.encode(new ImPacket.Header((byte) 13, command, serial), code, body.getBuffer());
        OutputStream out = peer.getOutputStream();
        out.write(frame.array(), 0, frame.limit());
        out.flush();
    }

    private static SequenceRequestPacket fields(Object... tagsAndValues) {
        SequenceRequestPacket packet = new SequenceRequestPacket();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            packet.put((Integer) tagsAndValues[i], String.valueOf(tagsAndValues[i + 1]));
        }
        return packet;
    }

    /** Enters the room (the app hands the link address), answering the enter request with the code. */
    private ImPacket.Decoded enter(short code) throws Exception {
        ImPacket.Decoded request = startEnter();
        answer(request.getCommandId(), request.getSerialId(), code,
                fields(1, ROOM, 3, "Lobby", 101, 12), fields(1, ROOM, 2, "alice", 5, "Alice"));
        waitFor(() -> !results.isEmpty());
        return request;
    }

    /** Starts entering the room; the enter request the peer got. */
    private ImPacket.Decoded startEnter() throws Exception {
        startEnter(ROOM, server.getLocalPort());
        return nextFrame();
    }

    private void startEnter(String room, int port) {
        EnterChatRoomData data = new EnterChatRoomData(room);
        data.setIndependentMode((roomId, account) -> Collections.singletonList("127.0.0.1:" + port), "alice", "token");
        EventRequest call = new EventRequest();
        a_2.a(call).setCallback(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object param) {
                results.add(param);
            }

            @Override
            public void onFailed(int c) {
                results.add(c);
            }

            @Override
            public void onException(Throwable exception) {
                results.add(exception);
            }
        });
        ChatRoomManager.getInstance().enterRoom(call, data);
    }

    @Test
    public void entersTheRoomThenSendsAndReceivesMessages() throws Exception {
        ImPacket.Decoded enterRequest = enter((short) 200);
        PacketReader body = new PacketReader(enterRequest.getBody());
        assertEquals(ROOM, SequenceRequestPacket.unmarshal(body).getString(5));
        assertEquals("alice", SequenceRequestPacket.unmarshal(body).getString(19));
        EnterChatRoomResultData entered = (EnterChatRoomResultData) results.get(0);
        assertEquals("Lobby", entered.getRoomInfo().getName());
        assertEquals(12, entered.getRoomInfo().getOnlineUserCount());
        assertEquals("Alice", entered.getMember().getNick());
        assertEquals(StatusCode.LOGINED, ChatRoomStateCache.getInstance().getStatus(ROOM));

        // the live room's send: the message goes over the room's link, the server's answer reaches the callback
        final List<Object> sent = new ArrayList<>();
        NIMClient.getService(ChatRoomService.class)
                .sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(ROOM, "hello"), false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        sent.add("ok");
                    }

                    @Override
                    public void onFailed(int code) {
                        sent.add(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        sent.add(exception);
                    }
                });
        ImPacket.Decoded message = nextFrame();
        assertEquals(6, message.getCommandId());
        assertEquals("hello", SequenceRequestPacket.unmarshal(message.getBody()).getString(3));
        answer(message.getCommandId(), message.getSerialId(), (short) 200);
        waitFor(() -> !sent.isEmpty());
        assertEquals("ok", sent.get(0));

        // what the server pushes reaches the live room's observer, a repeated message once
        final List<ChatRoomMessage> received = new ArrayList<>();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(received::addAll, true);
        answer((byte) 7, 0, (short) 200, fields(1, "m-1", 2, 0, 3, "hi", 20, "bob"));
        answer((byte) 7, 0, (short) 200, fields(1, "m-1", 2, 0, 3, "hi", 20, "bob"));
        answer((byte) 7, 0, (short) 200, fields(1, "m-2", 2, 0, 3, "bye", 20, "bob"));
        waitFor(() -> received.size() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, received.size());
        assertEquals("hi", received.get(0).getContent());
        assertEquals("bob", received.get(0).getFromAccount());
        assertEquals(MsgDirectionEnum.In, received.get(0).getDirect());
    }

    @Test
    public void aKickOutEndsTheRoom() throws Exception {
        enter((short) 200);
        answer((byte) 4, 0, (short) 200, fields(1, 2));
        waitFor(() -> ChatRoomStateCache.getInstance().getStatus(ROOM) == null);
    }

    @Test
    public void aRoomLinkThatCannotConnectEndsTheFirstEnterWith415() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        // a room of its own: the room's link addresses are kept for its next enter
        startEnter("room-gone", port);
        waitFor(() -> !results.isEmpty());
        assertEquals(415, results.get(0));
        assertNull(ChatRoomStateCache.getInstance().getStatus("room-gone"));
    }

    @Test
    public void anUnansweredEnterTimesOutWith408() throws Exception {
        startEnter();
        // the enter waits as long as a login (30 s by default)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> !results.isEmpty());
        assertEquals(408, results.get(0));
        assertNull(ChatRoomStateCache.getInstance().getStatus(ROOM));
    }

    @Test
    public void aRefusedFirstEnterLeavesTheRoomAndAnswersTheCode() throws Exception {
        enter((short) 404);
        assertEquals(404, results.get(0));
        // a first enter is not retried: the room's state is gone
        assertNull(ChatRoomStateCache.getInstance().getStatus(ROOM));
    }
}
