package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.antispam.a;
import com.netease.nimlib.biz.request.login.SessionStore;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;

/** The answer to the login sync's anti-spam request: the rule file's version (field 1), address (2) and checksum (3). */
@PacketInfo(type = SessionStore.SERVICE, commands = {"2"})
public class AntiSpamResponse extends ImPacket {

    private final a ruleFile = new a();

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        if (response.remaining() > 0) {
            SequenceRequestPacket p = SequenceRequestPacket.unmarshal(response.getBody());
            ruleFile.a(p.getInteger(1));
            ruleFile.a(p.getString(2));
            ruleFile.b(p.getString(3));
        }
        return response;
    }

    public a getRuleFile() {
        return ruleFile;
    }
}
