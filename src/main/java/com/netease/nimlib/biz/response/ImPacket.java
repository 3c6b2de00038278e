package com.netease.nimlib.biz.response;

import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;

import java.nio.ByteBuffer;

/**
 * A response packet of the IM link: header ids, flag and result code. Response types override
 * handleResponse to read their own fields from the body.
 */
public class ImPacket {

    /**
     * Service, command and serial ids of a packet, and its header flag; as a push packet, major is the service id
     * and minor the command id. A chat-room link's packet also names its room.
     */
    public static class Header extends PushPacket {
        private byte flag;
        private String roomId;

        public Header(byte serviceId, byte commandId, int serialId) {
            super(serviceId, commandId);
            setId(serialId);
        }

        public void setSerialId(int serialId) {
            setId(serialId);
        }

        public String getSessionId() {
            return roomId;
        }

        public void setSessionId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public byte getServiceId() {
            return getMajor();
        }

        public byte getCommandId() {
            return getMinor();
        }

        public int getSerialId() {
            return getId();
        }

        public byte getFlag() {
            return flag;
        }

        public void setFlag(byte flag) {
            this.flag = flag;
        }
    }

    /** A header read off the link with its result code and body, as the codec decoded it. */
    public static class Decoded extends Header {
        /** The header as a push packet (major = service id, minor = command id): this packet itself. */
        public final PushPacket packet = this;
        private final short resCode;
        private final ByteBuffer body;

        public Decoded(byte serviceId, byte commandId, int serialId, byte flag, short resCode, ByteBuffer body) {
            super(serviceId, commandId, serialId);
            setFlag(flag);
            this.resCode = resCode;
            this.body = body;
        }

        public short getResCode() {
            return resCode;
        }

        public ByteBuffer getBody() {
            return body.duplicate().order(body.order());
        }

        /** A packet of no service (0) is not one the link sends. */
        public boolean isValid() {
            return getServiceId() != 0;
        }
    }

    /** A packet that came in on a chat-room link, as its room's handlers get it. */
    public static class Envelope {
        public final Decoded packet;
        /** The request this packet answers, once the room's router matched it (null for a server push). */
        public com.netease.nimlib.biz.request.BaseRequest request;

        public Envelope(Decoded packet) {
            this.packet = packet;
        }
    }

    /** A packet the server sent on a chat-room link. */
    public static class Notification extends Envelope {
        public Notification(Decoded packet) {
            super(packet);
        }
    }

    /** A result for a request made on this side (no packet came), e.g. a timeout. */
    public static class Builder {
        private final int serialId;
        private final short resCode;
        /** The header of the request answered, when made from it. */
        public Header header;

        private Builder(int serialId, short resCode) {
            this.serialId = serialId;
            this.resCode = resCode;
        }

        public static Builder create(int serialId, short resCode) {
            return new Builder(serialId, resCode);
        }

        /** The result as the answer to this request header (its service, command, serial id and room). */
        public static Builder create(Header request, short resCode) {
            Builder builder = new Builder(request.getSerialId(), resCode);
            builder.header = request;
            return builder;
        }

        public int getSerialId() {
            return serialId;
        }

        public short getResCode() {
            return resCode;
        }

        /** The result as the answer to a request of the given service and command. */
        public Decoded build(byte serviceId, byte commandId) {
            return new Decoded(serviceId, commandId, serialId, (byte) 0, resCode, ByteBuffer.allocate(0));
        }
    }

    protected Header header;
    protected short resCode;
    private PacketBuffer rest;

    public ImPacket() {
    }

    public ImPacket(Header header, short resCode) {
        this.header = header;
        this.resCode = resCode;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public short getResCode() {
        return resCode;
    }

    public short getCode() {
        return resCode;
    }

    public short getStatus() {
        return resCode;
    }

    public boolean isSuccess() {
        return resCode == 200;
    }

    public void setResCode(short resCode) {
        this.resCode = resCode;
    }

    /** This response type's fields read from a decoded packet, with its header and result code. */
    public ImPacket readFrom(Decoded decoded) throws Exception {
        setHeader(decoded);
        setResCode(decoded.getResCode());
        rest = handleResponse(new PacketBuffer(decoded.getBody()));
        return this;
    }

    /** What handleResponse left for the next reader (a wrapped packet's own header and body). */
    public PacketBuffer getRest() {
        return rest;
    }

    public int getSerialId() {
        return header.getSerialId();
    }

    public byte getCommandId() {
        return header.getCommandId();
    }

    /** Reads this packet's fields from the response body; returns what is left for the next reader. */
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        return response;
    }
}
