/*
 * Carries a single int, packed and parsed under one resolved key, with AV_CHAT_TYPE_VIDEO 1 and
 * AV_CHAT_TYPE_VOICE 2 as its named values.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class MiAvChatRefuseAttachment extends CustomAttachment {

    public static int AV_CHAT_TYPE_VIDEO = 1;   //视频
    public static int AV_CHAT_TYPE_VOICE = 2;   //音频

    /**
     * Shadows the inherited type: getType returns this value, while toJson still packs the kind
     * code avChat, which is 17.
     */
    private int type;

    public MiAvChatRefuseAttachment() {
        super(CustomAttachmentType.avChat);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), this.type);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.type = data.getIntValue(StringResolver.resolve(""));
    }

    public void setType(int type) {
        this.type = type;
    }
}
