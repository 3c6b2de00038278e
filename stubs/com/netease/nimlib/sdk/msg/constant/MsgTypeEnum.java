// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): message types,
// with the stored type values that the SDK core decodes (db/RecentSessionUtils.msgTypeOf) and the tip a recent contact shows.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef(-1, ""), text(0, ""), image(1, "Image"), audio(2, "Audio"), video(3, "Video"), location(4, "Location"),
    file(6, "File"), avchat(7, "Call"), notification(5, ""), tip(10, ""), robot(11, "Robot"), custom(100, "");

    private final int value;
    private final String sendMessageTip;

    MsgTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    public int getValue() {
        return value;
    }

    /** What a recent contact shows for a message of this type in place of its text; empty for text-like types. */
    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
