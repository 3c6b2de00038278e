package com.obderen.agora.bean;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
    private String num;

    public String getNum() {
        return num;
    }
}
