// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): builds chat-room
// messages (the bundled SDK core's chat-room message, which its chat-room link sends).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.UUID;

public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        com.netease.nimlib.chatroom.model.ChatRoomMessage message = new com.netease.nimlib.chatroom.model.ChatRoomMessage();
        message.setUuid(UUID.randomUUID().toString());
        message.setSessionId(roomId);
        message.setTypeValue(MsgTypeEnum.text.getValue());
        message.setContent(text);
        message.setFromAccount(NIMClient.getCurrentAccount());
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        message.setTime(System.currentTimeMillis());
        return message;
    }
}
