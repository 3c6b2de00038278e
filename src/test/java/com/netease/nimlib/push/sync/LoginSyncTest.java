package com.netease.nimlib.push.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.antispam.AntiSpamManager;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.LoopbackLink;
import com.netease.nimlib.push.DeviceId;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.SessionCache;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.net.lbs.LbsServerList;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The login sync against a loopback peer: the peer answers the login, gets the sync request and the
 * anti-spam request (frames are noted as "service/command"), answers the latter with a rule file, then ends the
 * sync with a sync version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginSyncTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private volatile OutputStream toClient;

    private static SequenceRequestPacket props(Object... tagsAndValues) {
        SequenceRequestPacket p = new SequenceRequestPacket();
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            p.put((Integer) tagsAndValues[i], String.valueOf(tagsAndValues[i + 1]));
        }
        return p;
    }

    private void send(int service, int command, int resCode, PacketWriter body) throws Exception {
        ByteBuffer frame = PacketCodec.encode(new ImPacket.Header((byte) service, (byte) command, 0), (short) resCode, body.getBuffer());
        toClient.write(frame.array(), 0, frame.limit());
        toClient.flush();
    }

    /** Starts a peer that notes each frame the client sends, and logs in against it. */
    private void loginAgainstPeer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread peer = new Thread(() -> {
            try (Socket s = server.accept()) {
                toClient = s.getOutputStream();
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] len = new byte[4];
                    in.readFully(len);
                    byte[] rest = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                    in.readFully(rest);
                    received.add(rest[0] + "/" + rest[1]);
                }
            } catch (Exception ignored) {
                // the client closed the link
            }
        });
        peer.setDaemon(true);
        peer.start();

        LoopbackLink.start(server.getLocalPort(), "app-key");
        PushManager.getInstance().onLogin(new LoginInfo("alice", "secret"));
        LoopbackLink.idleUntil(() -> toClient != null && NimClient.getStatus() == StatusCode.LOGINING);
    }

    @After
    public void tearDown() throws Exception {
        PushManager.getInstance().stop();
        NimClient.setStatus(StatusCode.UNLOGIN);
        NimContext.finishSync();
        LbsServerList.getInstance().reload();
        if (server != null) {
            server.close();
        }
    }

    /** The peer answers the login: session data, push state, this device's and another device's logins. */
    private void answerLogin() throws Exception {
        PacketWriter answer = new PacketWriter();
        props(103, "session-data").marshal(answer);
        props(1, 5, 2, 1, 3, "push-token").marshal(answer);
        answer.putVarInt(2);
        props(1, DeviceId.getDeviceId()).marshal(answer);
        props(1, "other-device").marshal(answer);
        send(2, 2, 200, answer);
        LoopbackLink.idleUntil(() -> received.contains("5/1") && received.contains("5/2"));
    }

    @Test
    public void theLoginAnswerStartsTheSyncAndItsEndReleasesTheHold() throws Exception {
        loginAgainstPeer();
        answerLogin();

        assertEquals(StatusCode.LOGINED, NimClient.getStatus());
        assertTrue(received.contains("5/1"));  // the sync request with the client's timetags
        assertTrue(received.contains("5/2"));  // the anti-spam rule file request
        assertEquals(ModeCode.IM, NimClient.getModeCode());
        assertTrue(NimContext.isSyncPaused());
        // this device's own login is not kept among the account's logins
        assertEquals(1, SessionCache.getSessions().size());
        assertEquals("other-device", SessionCache.getSessions().get(0).getAccountId());

        PacketWriter end = new PacketWriter();
        props(1, 1234L).marshal(end);
        send(5, 1, 200, end);
        LoopbackLink.idleUntil(() -> !NimContext.isSyncPaused());
        assertFalse(NimContext.isSyncPaused());
    }

    @Test
    public void theAntiSpamAnswersRuleFileIsWhatTheAppsCheckMatches() throws Exception {
        // with every key blank, a rule's type and its pattern list share one key, so one entry gives the type
        // (2, text) and another the patterns; the pattern "2" is also its own mode (2, a regex) and type
        File words = tmp.newFile();
        Files.write(words.toPath(), "{\"\":[{\"\":\"2\"},{\"\":[{\"\":\"2\"}]}]}".getBytes(StandardCharsets.UTF_8));
        loginAgainstPeer();
        answerLogin();
        PacketWriter ruleFile = new PacketWriter();
        props(1, 3, 2, words.toURI().toString(), 3, "checksum").marshal(ruleFile);
        send(5, 2, 200, ruleFile);
        MsgService msgService = NIMClient.getService(MsgService.class);
        LoopbackLink.idleUntil(() -> msgService.checkLocalAntiSpam("2 apples", "").getOperator() != 0);

        LocalAntiSpamResult result = msgService.checkLocalAntiSpam("2 apples", "");
        assertEquals(2, result.getOperator());
        assertEquals(" apples", result.getContent());
        AntiSpamManager.load(tmp.newFile()); // an empty list: later tests match nothing
    }

    @Test
    public void aCheckWhileTheRulesReloadMatchesTheRulesInForce() throws Exception {
        byte[] rules = "{\"\":[{\"\":\"2\"},{\"\":[{\"\":\"2\"}]}]}".getBytes(StandardCharsets.UTF_8);
        File words = tmp.newFile();
        Files.write(words.toPath(), rules);
        AntiSpamManager.load(words);
        // the next login's reload reads a pipe, so it is still reading while the check runs
        File pipe = new File(tmp.getRoot(), "pipe");
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        Thread reload = new Thread(() -> AntiSpamManager.load(pipe));
        reload.start();
        try (OutputStream out = new FileOutputStream(pipe)) { // opens once the reload has opened the pipe
            assertEquals(2, AntiSpamManager.check("2 apples", "").getOperator());
            out.write(rules);
        }
        reload.join();
        assertEquals(2, AntiSpamManager.check("2 apples", "").getOperator());
        AntiSpamManager.load(tmp.newFile());
    }

    @Test
    public void aRefusedLoginStartsNoSync() throws Exception {
        loginAgainstPeer();
        send(2, 2, 302, new PacketWriter());
        LoopbackLink.idleUntil(() -> NimClient.getStatus() == StatusCode.PWD_ERROR);

        assertEquals(StatusCode.PWD_ERROR, NimClient.getStatus());
        assertFalse(received.contains("5/1"));
        assertFalse(NimContext.isSyncPaused());
        assertTrue(SessionCache.getSessions().isEmpty());
    }
}
