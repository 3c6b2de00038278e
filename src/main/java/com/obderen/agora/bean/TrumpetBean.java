package com.obderen.agora.bean;

import java.io.Serializable;

public class TrumpetBean implements Serializable {
    private String name;
    private int id;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
