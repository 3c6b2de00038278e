package com.netease.nimlib.chatroom.response;

/** The enter answer as the room's packet handlers hand it to the chat-room manager. */
public class ChatRoomMessage extends EnterChatRoomResponse {
}
