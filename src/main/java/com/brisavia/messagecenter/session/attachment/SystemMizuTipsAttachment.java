/*
 * Carries an int and a content string for a system tip. Each is packed and parsed under its own
 * resolved key, and the envelope type is systemmizuinfo, code 18.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class SystemMizuTipsAttachment extends CustomAttachment {

    /**
     * Shadows the inherited type, so getType returns this parsed value and not 18.
     */
    private int type;
    private String content;

    public SystemMizuTipsAttachment() {
        super(CustomAttachmentType.systemmizuinfo);
    }

    @Override
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), type);
        data.put(StringResolver.resolve(""), content);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        type = data.getIntValue(StringResolver.resolve(""));
        content = data.getString(StringResolver.resolve(""));
    }

    public void setType(int type) {
        this.type = type;
    }
}
