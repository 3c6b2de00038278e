package com.obderen.agora.bean;

import java.io.Serializable;

public class TrumpetBean implements Serializable {
    private String name;
    private String id;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }
}
