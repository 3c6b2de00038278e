package com.obderen.agora.bean;

import java.io.Serializable;

public class AnchorWishSelectInfo implements Serializable {
    private boolean select;
    private String id;
    private String name;
    private String coin;
    private String gift_type;
    private String min;
    private String unit;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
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

    public String getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }
}
