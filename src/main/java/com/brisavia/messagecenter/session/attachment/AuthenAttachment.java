/*
 * Carries an authentication tip: packData puts msg into the data object sent with the message, and
 * parseData reads msg and a separate type value back from a received data object.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class AuthenAttachment extends CustomAttachment {

    private String msg;
    private int type;

    public AuthenAttachment() {
        super(CustomAttachmentType.authenticationTips);
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns this class's own type field, filled by parseData, and not the inherited kind code
     * that toJson packs into the envelope.
     */
    @Override
    public int getType() {
        return type;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), msg);

        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        msg = data.getString(StringResolver.resolve(""));
        type = data.getIntValue(StringResolver.resolve(""));
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
