package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.protocol.request.RoomTokenRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room's link addresses: the server's answer (a property packet, the addresses as fields 1, 2, ...), or one
 * made here from the addresses the app handed; then its result code is the push header's (200 unless set).
 */
@PacketInfo(type = RoomTokenRequest.SERVICE, commands = {"1"})
public class RoomTokenResponse extends ImPacket {
    private PushPacket localHeader;
    private List<String> addresses = new ArrayList<>();

    public void setHeader(PushPacket header) {
        if (header instanceof ImPacket.Header) {
            super.setHeader((ImPacket.Header) header);
        } else {
            localHeader = header;
        }
    }

    @Override
    public short getResCode() {
        return localHeader != null ? localHeader.getTimeout() : super.getResCode();
    }

    @Override
    public boolean isSuccess() {
        return getResCode() == 200;
    }

    public List<String> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<String> addresses) {
        this.addresses = addresses == null ? new ArrayList<>() : addresses;
    }

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        if (response.remaining() == 0) {
            return response;
        }
        SequenceRequestPacket body = SequenceRequestPacket.unmarshal(response.getBody());
        List<String> list = new ArrayList<>();
        for (int tag = 1; body.has(tag); tag++) {
            list.add(body.getString(tag));
        }
        addresses = list;
        return response;
    }
}
