package com.netease.nimlib.core.request.push;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.settings.PushNoDisturbSetting;

/** Saves the push no-disturb period and the no-detail switch on the server. */
public class PushNoDisturbRequest extends BaseRequest {
    public static final byte SERVICE = 3;
    public static final byte COMMAND = 8;

    private final PushNoDisturbSetting setting;

    public PushNoDisturbRequest(PushNoDisturbSetting setting) {
        this.setting = setting;
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return COMMAND;
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putBoolean(setting.isOpen())
                .putByte((byte) setting.getStartHour()).putByte((byte) setting.getStartMinute())
                .putByte((byte) setting.getStopHour()).putByte((byte) setting.getStopMinute())
                .putBoolean(setting.isShowNoDetail());
    }
}
