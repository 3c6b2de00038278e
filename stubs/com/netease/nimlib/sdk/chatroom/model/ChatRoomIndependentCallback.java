// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, see inprocess/InProcessIM): the app hands the chat-room link
// addresses itself when it enters a room without an IM login (independent mode).
package com.netease.nimlib.sdk.chatroom.model;

import java.util.List;

public interface ChatRoomIndependentCallback {
    List<String> getChatRoomLinkAddresses(String roomId, String account);
}
