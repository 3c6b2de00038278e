package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

import java.util.List;

/** Asks which accounts the channel's user ids belong to. */
public class AVChatUserMappingRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final String channelName;
    private final List<Long> uids;

    public AVChatUserMappingRequest(String channelName, List<Long> uids) {
        this.channelName = channelName;
        this.uids = uids;
    }

    @Override
    public PacketWriter encodePacket() {
        PacketWriter writer = new PacketWriter().putString(channelName);
        writer.putVarInt(uids.size());
        for (Long uid : uids) {
            writer.putLong(uid);
        }
        return writer;
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 7;
    }
}
