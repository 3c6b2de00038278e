package com.obderen.agora.bean;

import java.io.Serializable;

public class StickerSelectBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
