package com.brisavia.messagecenter.session.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import process.process.json.AddOptionDialog;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void fromJson(AddOptionDialog data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract AddOptionDialog packData();

    protected abstract void parseData(AddOptionDialog data);

    public int getType() {
        return type;
    }
}
