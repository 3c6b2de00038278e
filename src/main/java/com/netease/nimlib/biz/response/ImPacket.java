package com.netease.nimlib.biz.response;

import com.netease.nimlib.push.packet.stream.PacketBuffer;

/**
 * A response packet of the IM link: header ids, flag and result code. Response types override
 * handleResponse to read their own fields from the body.
 */
public class ImPacket {

    /** Service, command and serial ids of a packet, and its header flag. */
    public static class Header {
        private final byte serviceId;
        private final byte commandId;
        private final int serialId;
        private byte flag;

        public Header(byte serviceId, byte commandId, int serialId) {
            this.serviceId = serviceId;
            this.commandId = commandId;
            this.serialId = serialId;
        }

        public byte getServiceId() {
            return serviceId;
        }

        public byte getCommandId() {
            return commandId;
        }

        public int getSerialId() {
            return serialId;
        }

        public byte getFlag() {
            return flag;
        }

        public void setFlag(byte flag) {
            this.flag = flag;
        }
    }

    protected Header header;
    protected short resCode;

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

    public void setResCode(short resCode) {
        this.resCode = resCode;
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
