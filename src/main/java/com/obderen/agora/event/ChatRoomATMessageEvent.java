package com.obderen.agora.event;

/** "@" a user from their card: the room's chat input opens addressed to them. */
public class ChatRoomATMessageEvent {

    private final String userId;
    private final String username;

    public ChatRoomATMessageEvent(String userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
