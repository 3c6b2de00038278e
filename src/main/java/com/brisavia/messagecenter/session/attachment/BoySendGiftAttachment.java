/*
 * Holds the details of a sent gift: image, name, price text, count and a lucky_get string.
 * packData writes each field under its own resolved key and parseData reads the same keys back in
 * the same way, so the two methods must use matching keys for a packed attachment to parse back
 * with every field intact.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class BoySendGiftAttachment extends CustomAttachment {

    private String gift_images;
    private String gift_name;
    private String gift_price_text;
    private int gift_num;
    private String lucky_get;

    public BoySendGiftAttachment() {
        super(CustomAttachmentType.boySendGift);
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), gift_images);
        data.put(StringResolver.resolve(""), gift_name);
        data.put(StringResolver.resolve(""), gift_price_text);
        data.put(StringResolver.resolve(""), gift_num);
        data.put(StringResolver.resolve(""), lucky_get);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        gift_images = data.getString(StringResolver.resolve(""));
        gift_name = data.getString(StringResolver.resolve(""));
        gift_price_text = data.getString(StringResolver.resolve(""));
        // getIntValue yields 0 when the key is absent, so a payload without a count parses as
        // gift_num 0 instead of failing; missing string keys leave their fields null.
        gift_num = data.getIntValue(StringResolver.resolve(""));
        lucky_get = data.getString(StringResolver.resolve(""));
    }
}
