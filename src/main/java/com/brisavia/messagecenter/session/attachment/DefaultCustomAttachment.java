package com.brisavia.messagecenter.session.attachment;

import process.process.json.AddOptionDialog;
import process.process.json.NetworkTask;

/**
 * 默认自定义消息
 */

public class DefaultCustomAttachment extends CustomAttachment {


    private String content;

    public DefaultCustomAttachment() {
        super(CustomAttachmentType.Default);
    }

    public String getContent() {
        return content;
    }

    @Override
    protected AddOptionDialog packData() {
        AddOptionDialog data = null;
        try {
            data = NetworkTask.parseObject(content);
        } catch (Exception e) {
            // content is not valid JSON: pack no data
        }
        return data;
    }

    @Override
    protected void parseData(AddOptionDialog data) {
        content = data.toJSONString();
    }
}
