package com.netease.nimlib.biz.response;

/** A response packet of the IM link as the report code sees it: header ids and result code. */
public class ImPacket {

    /** Service, command and serial ids of a packet. */
    public static class Header {
        private final byte serviceId;
        private final byte commandId;
        private final int serialId;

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
    }

    private final Header header;
    private final short resCode;

    public ImPacket(Header header, short resCode) {
        this.header = header;
        this.resCode = resCode;
    }

    public Header getHeader() {
        return header;
    }

    public short getResCode() {
        return resCode;
    }

    public int getSerialId() {
        return header.getSerialId();
    }

    public byte getCommandId() {
        return header.getCommandId();
    }
}
