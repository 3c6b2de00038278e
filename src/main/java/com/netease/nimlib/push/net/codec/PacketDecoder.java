/*
 * Splits an inbound byte stream into decoded packets by handing a little-endian buffer to
 * PacketCodec.decode until the bytes run out or the codec needs more. Valid results go to out. An
 * invalid packet or a PacketException drops the rest of the buffer, counts the error in
 * DecodeMonitor, reports the packet's major and minor to the SessionHandler, and stops the loop.
 * NetProbe.verify runs after each packet the codec returns, before its validity is checked. finish
 * resets the codec along with the base decoder.
 */
package com.netease.nimlib.push.net.codec;

import com.gardalix.StringResolver;
import com.netease.nimlib.SessionHandler;
import com.netease.nimlib.log.core.impl.TagLogger;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.push.net.buffer.NetProbe;
import com.netease.nimlib.push.packet.stream.PacketException;
import com.netease.nimlib.decoder.FrameDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class PacketDecoder extends FrameDecoder {

    private PacketCodec connection;

    public PacketDecoder(PacketCodec connection) {
        this.connection = connection;
    }

    private void fail(ByteBuffer in, int major, int minor, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        TagLogger.warn(sb.toString(), StringResolver.resolve(""));
        in.position(in.limit()); // the rest of a broken stream is dropped
        DecodeMonitor.getInstance().onDecodeError();
        SessionHandler.getHandler().notifyDecodeError(major, minor, message);
    }

    @Override
    protected void decodeFrame(ByteBuffer in, List<Object> out) throws Exception {
        // ByteBuffer.order changes in itself and returns it, so buffer and in are the same object
        // and the caller's buffer stays little-endian.
        ByteBuffer buffer = in.order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() > 0) {
            try {
                ImPacket.Decoded decoded = connection.decode(buffer);
                // Null means the packet is still incomplete, and the leftover bytes wait for the
                // next call.
                if (decoded == null) {
                    return;
                }
                NetProbe.getInstance().verify();
                if (decoded.isValid()) {
                    out.add(decoded);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringResolver.resolve(""));
                    TagLogger.error(sb.toString(), StringResolver.resolve(""));
                    // 0 is reported for major and minor when decoded carries no packet.
                    int major = decoded.packet == null ? 0 : (int) decoded.packet.getMajor();
                    int minor = decoded.packet == null ? 0 : (int) decoded.packet.getMinor();
                    fail(buffer, major, minor, StringResolver.resolve(""));
                    // fail has moved the position to the limit, so the loop would end here either
                    // way.
                    break;
                }
            } catch (PacketException e) {
                e.printStackTrace();
                fail(buffer, 0, 0, e.getMessage());
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The codec is reset after the base decoder finishes, so a later stream starts from a
        // reset codec.
        connection.reset();
    }
}
