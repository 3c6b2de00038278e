/*
 * Carries a single int that packData writes and parseData reads under the same resolved key; a
 * missing key parses as 0.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class MizuTipsAttachment extends CustomAttachment {

    /**
     * Shadows the inherited type, so getType returns this value while the envelope still carries
     * mizuTips, which is 19.
     */
    private int type;

    public MizuTipsAttachment() {
        super(CustomAttachmentType.mizuTips);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), type);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        type = data.getIntValue(StringResolver.resolve(""));
    }

    public void setType(int type) {
        this.type = type;
    }
}
