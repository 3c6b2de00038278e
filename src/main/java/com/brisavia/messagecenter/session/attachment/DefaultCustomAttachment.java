/*
 * Keeps a data object as JSON text: parseData serializes it into content, and packData parses
 * content back into an object.
 */
package com.brisavia.messagecenter.session.attachment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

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
    protected JSONObject packData() {
        // If content is null or not valid JSON, data stays null and the envelope is built without
        // a data key.
        JSONObject data = null;
        try {
            data = JSON.parseObject(content);
        } catch (Exception e) {
            // content is not valid JSON: pack no data
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }
}
