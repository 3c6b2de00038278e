/*
 * Holds an audio or video chat invitation: the chat kind, a popup status and an ext string.
 * packData and parseData use the same three resolved keys, so a packed attachment parses back to
 * the same values.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class GoddessInvitationAttachment extends CustomAttachment {

    /**
     * Codes for the two int fields: VIDEO 1 and SOUND 2 for avchat_type, POP 1 and NO_POP 2 for
     * invite_status.
     */
    public static int INVITE_TYPE_BY_VIDEO = 1;
    public static int INVITE_TYPE_BY_SOUND = 2;
    public static int INVITE_STATUS_POP = 1;
    public static int INVITE_STATUS_NO_POP = 2;

    private int avchat_type;
    private int invite_status;
    private String ext;

    public GoddessInvitationAttachment() {
        super(CustomAttachmentType.girlInvitation);
    }

    /**
     * 视频或音频
     */
    public int getAvchat_type() {
        return avchat_type;
    }

    /**
     * 弹窗类型
     */
    public int getInvite_status() {
        return invite_status;
    }

    /**
     * 扩展字段
     */
    public String getExt() {
        return ext;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), avchat_type);
        data.put(StringResolver.resolve(""), invite_status);
        data.put(StringResolver.resolve(""), ext);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key parses as 0 for both ints, which matches none of the codes above.
        avchat_type = data.getIntValue(StringResolver.resolve(""));
        invite_status = data.getIntValue(StringResolver.resolve(""));
        ext = data.getString(StringResolver.resolve(""));
    }

    public void setAvchat_type(int avchat_type) {
        this.avchat_type = avchat_type;
    }
}
