package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import process.process.json.AddOptionDialog;

public class SystemTreatyAttachment extends CustomAttachment {

    private int type;

    public SystemTreatyAttachment() {
        super(CustomAttachmentType.treatyInfo);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    protected AddOptionDialog packData() {
        AddOptionDialog data = new AddOptionDialog();
        data.put(StringResolver.resolve(""), type);
        return data;
    }

    @Override
    protected void parseData(AddOptionDialog data) {
        type = data.getIntValue(StringResolver.resolve(""));
    }

    public void setType(int type) {
        this.type = type;
    }
}
