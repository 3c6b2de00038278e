package com.obderen.agora.business.pet.bean;

import java.io.Serializable;

public class FeedFoodBean implements Serializable {
    private String image;
    private int num;
    private String id;
    private String title;
    private String price;
    private int is_rampage;

    public String getImage() {
        return image;
    }

    public int getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getIs_rampage() {
        return is_rampage;
    }
}
