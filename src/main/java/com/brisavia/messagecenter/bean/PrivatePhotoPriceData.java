/*
 * Holds private photo price data on top of BaseRespBean: a gold name, a text_a string and a list
 * of PriceData name and price pairs, all read only.
 */
package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

/**
 * 私照价格数据
 **/
public class PrivatePhotoPriceData extends BaseRespBean implements Serializable {
    private String gold_name;
    private String text_a;
    private List<PriceData> price_lists;



    /**
     * Static nested and Serializable, so each price entry serializes by itself as part of the
     * parent's list.
     */
    public static class PriceData implements Serializable {
        private String name;
        private int price;

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }
    }

    public String getText_a() {
        return text_a;
    }

    public List<PriceData> getPrice_lists() {
        return price_lists;
    }

    public String getGold_name() {
        return gold_name;
    }
}
