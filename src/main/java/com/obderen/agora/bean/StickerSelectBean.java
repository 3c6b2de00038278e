package com.obderen.agora.bean;

import java.io.Serializable;

public class StickerSelectBean implements Serializable {
    private String id;

    public String getId() {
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
