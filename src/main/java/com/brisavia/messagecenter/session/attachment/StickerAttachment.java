package com.brisavia.messagecenter.session.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker message: the sticker's category and item.
 */
public class StickerAttachment extends CustomAttachment {

    private static final String KEY_CATEGORY = "category";
    private static final String KEY_ITEM = "item";

    private String category;
    private String item;

    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String category, String item) {
        this();
        this.category = category;
        this.item = item;
    }

    public String getCategory() {
        return category;
    }

    public String getItem() {
        return item;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CATEGORY, category);
        data.put(KEY_ITEM, item);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        category = data.getString(KEY_CATEGORY);
        item = data.getString(KEY_ITEM);
    }
}
