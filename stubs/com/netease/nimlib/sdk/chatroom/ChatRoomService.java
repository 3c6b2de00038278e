// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): chat-room service.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface ChatRoomService {
    InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend);
}
