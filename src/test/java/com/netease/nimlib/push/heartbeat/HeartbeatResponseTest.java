package com.netease.nimlib.push.heartbeat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.stream.PacketWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartbeatResponseTest {

    private static PacketBuffer response(long time, short timeout, byte[] body) {
        PushPacket inner = new PushPacket((byte) 7, (byte) 9);
        inner.setId(42);
        inner.setSequence((short) 5);
        inner.setTimeout(timeout);
        return new PacketBuffer(new PacketWriter().writeLong(time).write(inner).writeBody(ByteBuffer.wrap(body)).toBuffer());
    }

    private static HeartbeatResponse withFlag(int flag) {
        HeartbeatResponse r = new HeartbeatResponse();
        ImPacket.Header header = new ImPacket.Header((byte) 4, (byte) 1, 1);
        header.setFlag((byte) flag);
        r.setHeader(header);
        return r;
    }

    @Test
    public void heartbeatUnwrapsThePushPacketAndRenumbersItByTheOuterFlag() throws Exception {
        HeartbeatResponse plain = withFlag(0);
        PacketBuffer rest = plain.handleResponse(response(1234L, (short) 30, new byte[]{1, 2, 3}));
        assertEquals(1234L, plain.getReceiveTime());
        assertEquals(7, plain.getPacket().getMajor());
        assertEquals(30, plain.getPacket().getTimeout());
        // re-packed: the inner packet (sequence 1) followed by the body
        PushPacket again = new PushPacket();
        again.read(rest);
        assertEquals(1, again.getSequence());
        assertEquals(42, again.getId());
        assertEquals(3, rest.remaining());
        assertEquals(1, rest.readByte());

        HeartbeatResponse flagged = withFlag(2);
        flagged.handleResponse(response(1L, (short) 10, new byte[0]));
        assertEquals(0, flagged.getPacket().getSequence());
    }
}
