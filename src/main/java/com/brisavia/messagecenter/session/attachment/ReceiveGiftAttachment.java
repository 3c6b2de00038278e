/*
 * Holds a received gift's image, id, count and name, with setters for building one to send.
 * packData writes the four fields under resolved keys and parseData reads the same keys back, so a
 * packed and parsed attachment keeps every value. The envelope type is girlReceiveGift, code 12.
 */
package com.brisavia.messagecenter.session.attachment;

import com.gardalix.StringResolver;

import com.alibaba.fastjson.JSONObject;

public class ReceiveGiftAttachment extends CustomAttachment {

    private String gift_images;
    private int gift_id;
    private int gift_num;
    private String gift_name;
    public ReceiveGiftAttachment() {
        super(CustomAttachmentType.girlReceiveGift);
    }
    public String getGift_images() {
        return gift_images;
    }

    public int getGift_id() {
        return gift_id;
    }
    public int getGift_num() {
        return gift_num;
    }
    public String getGift_name() {
        return gift_name;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(StringResolver.resolve(""), gift_images);
        data.put(StringResolver.resolve(""), gift_id);
        data.put(StringResolver.resolve(""), gift_num);
        data.put(StringResolver.resolve(""), gift_name);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        gift_images = data.getString(StringResolver.resolve(""));
        // getIntValue turns a missing id or count into 0, while missing strings stay null, so a
        // payload with only a name parses to id 0, count 0 and null images.
        gift_id = data.getIntValue(StringResolver.resolve(""));
        gift_num = data.getIntValue(StringResolver.resolve(""));
        gift_name = data.getString(StringResolver.resolve(""));
    }

    public void setGift_images(String gift_images) {
        this.gift_images = gift_images;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }
}
