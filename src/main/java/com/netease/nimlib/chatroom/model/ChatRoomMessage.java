package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

/** A chat-room message: a message record of a chat-room session with the room's own options. */
public class ChatRoomMessage extends ChatMessage implements com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage {

    private ChatRoomMessageExtension chatRoomMessageExtension;
    // options the app's messages do not set: none by default
    private CustomChatRoomMessageConfig chatRoomConfig;
    private NIMAntiSpamOption antiSpamOption;
    private boolean transientMessage;
    private String yidunAntiCheating;

    public ChatRoomMessage() {
        setSessionType(SessionTypeEnum.ChatRoom);
    }

    /** What goes as the message's text: its content, or its attachment's JSON for other types. */
    public String getDisplayContent(boolean send) {
        MsgAttachment attachment = getAttachment();
        return attachment != null ? attachment.toJson(send) : getContent();
    }

    /** The remote extension as the room's packets carry it (JSON), or null. */
    public String getExtraInfo() {
        return getRemoteExtensionJson(true);
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension extension) {
        this.chatRoomMessageExtension = extension;
    }

    public CustomChatRoomMessageConfig getChatRoomConfig() {
        return chatRoomConfig;
    }

    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return antiSpamOption;
    }

    /** A transient message is delivered to those in the room and not kept. */
    public boolean isTransient() {
        return transientMessage;
    }

    public String getYidunAntiCheating() {
        return yidunAntiCheating;
    }

}
