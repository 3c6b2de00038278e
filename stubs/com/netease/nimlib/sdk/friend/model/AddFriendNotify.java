// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): the attachment of a friend-request system message.
package com.netease.nimlib.sdk.friend.model;

public class AddFriendNotify {

    /** What the sender of the friend request did. */
    public enum Event {
        RECV_ADD_FRIEND_DIRECT((byte) 1),
        RECV_ADD_FRIEND_VERIFY_REQUEST((byte) 2),
        RECV_AGREE_ADD_FRIEND((byte) 3),
        RECV_REJECT_ADD_FRIEND((byte) 4);

        private final byte value;

        Event(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }

        public static Event eventOfValue(byte value) {
            for (Event event : values()) {
                if (event.value == value) {
                    return event;
                }
            }
            return null;
        }
    }

    private final String account;
    private final Event event;
    private final String msg;

    public AddFriendNotify(String account, Event event, String msg) {
        this.account = account;
        this.event = event;
        this.msg = msg;
    }

    public String getAccount() {
        return account;
    }

    public Event getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }
}
