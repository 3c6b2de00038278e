/*
 * Holds one gift result on top of BaseRespBean: name, count, images, id, price, gold name and
 * balance text, readable only through getters.
 */
package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.io.Serializable;

public class OneGiftData extends BaseRespBean implements Serializable {
    private String gift_name;
    /**
     * The count is a String while the price is an int, so callers doing arithmetic on gift_num
     * must parse it first.
     */
    private String gift_num;
    private String gift_images;
    private int gift_id;
    private int gift_price;
    private String gold_name;
    private String balance_text;

    public String getGift_name() {
        return gift_name;
    }

    public String getBalance_text() {
        return balance_text;
    }

    public String getGold_name() {
        return gold_name;
    }

    public int getGift_price() {
        return gift_price;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_images() {
        return gift_images;
    }

    public int getGift_id() {
        return gift_id;
    }
}
