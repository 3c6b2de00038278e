package com.netease.nimlib.ipc.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.config.PrefSwitchConfig;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.stream.PacketWriter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

import org.json.JSONObject;
import java.nio.ByteBuffer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The queue of packets handed to the other process side, each waiting for its ack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketAckQueueTest {

    @Before
    public void startSdk() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    private static PushPacket packet(int service, int command) {
        return new PushPacket((byte) service, (byte) command);
    }

    @Test
    public void acksComeInOrderAndAResyncDropsWhatWasLost() {
        b queue = b.c();
        int first = queue.a(packet(7, 1));
        int second = queue.a(packet(7, 2));
        assertFalse(queue.a(second)); // the first one is not acked yet
        assertTrue(queue.a(first));
        assertTrue(queue.a(second));

        queue.a(packet(7, 3)); // its ack never comes
        queue.b();
        assertTrue(queue.a());
        int end = queue.a(packet(4, 4));
        assertTrue(queue.a(end));
        assertFalse(queue.a());
        int next = queue.a(packet(7, 4));
        assertTrue(queue.a(next)); // the lost one was dropped with the resync
    }

    private static PacketBuffer wrapping(int service, int command) {
        ByteBuffer inner = new PacketWriter().write(packet(service, command)).toBuffer();
        return new PacketBuffer(new PacketWriter().writeInt(inner.remaining()).writeBody(inner).toBuffer());
    }

    @Test
    public void onlyTheResyncsPacketsCountWhileTheSwitchIsOn() throws Exception {
        // the switch is on unless the server turned it off
        assertTrue(b.a(packet(4, 4), null));
        assertTrue(b.a(packet(4, 1), wrapping(8, 3)));
        assertFalse(b.a(packet(4, 1), wrapping(7, 3)));
        assertFalse(b.a(packet(7, 4), null));

        PrefSwitchConfig.getInstance().updateFromJson(new JSONObject().put("", false));
        try {
            assertFalse(b.a(packet(4, 4), null));
        } finally {
            PrefSwitchConfig.getInstance().updateFromJson(new JSONObject().put("", true));
        }
    }
}
