package com.obderen.agora.bean;

import java.io.Serializable;

public class AnchorWishSelectInfo implements Serializable {
    private boolean select;
    private int id;
    private String name;
    private String coin;
    private String gift_type;
    private int min;
    private String unit;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoin() {
        return coin;
    }

    public String getGift_type() {
        return gift_type;
    }

    public int getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }
}
