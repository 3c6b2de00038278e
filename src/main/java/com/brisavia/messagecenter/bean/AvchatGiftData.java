/*
 * Holds one gift entry with its name, images, animation, icon, price and discount fields, plus a
 * list of Quantities choices read through getQuantities. Both the gift and its Quantities are
 * Serializable. Only plain accessors are provided, with no checks or derived values.
 */
package com.brisavia.messagecenter.bean;

import java.io.Serializable;
import java.util.List;

public class AvchatGiftData implements Serializable {
    private int gift_id;
    private String name;  //!< 礼物名称
    private int tab;
    private String images;  //!< 礼物图片
    private String animation;
    private String icon;
    private int icon_type;
    private String remark;//备注
    private String price_text;
    private String gift_num;
    private int is_discount;
    private String former_price_text;//原价
    private String gift_type;
    private List<Quantities> quantities;

    public String getGift_type() {
        return gift_type;
    }

    public String getFormer_price_text() {
        return former_price_text;
    }

    public int getIs_discount() {
        return is_discount;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getName() {
        return name;
    }

    public int getTab() {
        return tab;
    }

    public String getImages() {
        return images;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getGift_num() {
        return gift_num;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * gift; it is null unless the field was written directly, since no setter exists here.
     */
    public List<Quantities> getQuantities() {
        return quantities;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    /**
     * A non-static inner class: each Quantities holds a hidden reference to the AvchatGiftData
     * that created it and needs one to be constructed. Serializing a Quantities also writes that
     * enclosing gift.
     */
    public class Quantities implements Serializable {
        /**
         * These fields have package access, so code in com.brisavia.messagecenter.bean can read
         * them without the getters; animation has a getter but no setter.
         */
        int num;
        String desc;
        int animation;

        public int getNum() {
            return num;
        }

        public String getDesc() {
            return desc;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }



        public int getAnimation() {
            return animation;
        }
    }
}
