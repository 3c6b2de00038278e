package com.netease.nimlib.push.net;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.stream.PacketException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Frames the link's packets. A frame is its length (int, little-endian, not counting itself), then
 * service id, command id, serial id (int), flag and result code (short), then the body.
 */
public class PacketCodec {

    public static final int HEADER_SIZE = 1 + 1 + 4 + 1 + 2;
    public static final int MAX_FRAME = 4 * 1024 * 1024;

    /** Encoded bytes of a frame. */
    public static final class Encoded {
        private final ByteBuffer buffer;

        Encoded(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public ByteBuffer toByteBuffer() {
            return buffer;
        }
    }

    public Encoded encode(BaseRequest.Frame frame) {
        return new Encoded(encode(frame.header, (short) 0, frame.body));
    }

    /** A frame for the header, result code and body (the peer side answers with it too). */
    public static ByteBuffer encode(ImPacket.Header header, short resCode, ByteBuffer body) {
        ByteBuffer src = body == null ? ByteBuffer.allocate(0) : body.duplicate();
        ByteBuffer out = ByteBuffer.allocate(4 + HEADER_SIZE + src.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(HEADER_SIZE + src.remaining());
        out.put(header.getServiceId());
        out.put(header.getCommandId());
        out.putInt(header.getSerialId());
        out.put(header.getFlag());
        out.putShort(resCode);
        out.put(src);
        out.flip();
        return out;
    }

    /**
     * Reads one frame; null when the buffer does not hold a whole frame yet (nothing is consumed then).
     */
    public ImPacket.Decoded decode(ByteBuffer in) throws PacketException {
        ByteBuffer buffer = in.order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.remaining() < 4) {
            return null;
        }
        int length = buffer.getInt(buffer.position());
        if (length < HEADER_SIZE || length > MAX_FRAME) {
            throw new PacketException("frame length " + length);
        }
        if (buffer.remaining() < 4 + length) {
            return null;
        }
        buffer.getInt();
        byte serviceId = buffer.get();
        byte commandId = buffer.get();
        int serialId = buffer.getInt();
        byte flag = buffer.get();
        short resCode = buffer.getShort();
        byte[] body = new byte[length - HEADER_SIZE];
        buffer.get(body);
        return new ImPacket.Decoded(serviceId, commandId, serialId, flag, resCode,
                ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
    }

    /** Drops the state of a finished connection (frames carry all they need, so none is kept). */
    public void reset() {
    }
}
