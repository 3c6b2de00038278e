package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.PushPacket;

/** Which packets belong on a chat room's link besides the chat-room service's own. */
final class Prefs {
    private Prefs() {
    }

    /** A packet whose header names a room was made for that room's link. */
    static boolean isChatRoomPacket(PushPacket packet) {
        return packet instanceof ImPacket.Header && !TextUtils.isEmpty(((ImPacket.Header) packet).getSessionId());
    }
}
