package com.obderen.agora.bean;

import java.io.Serializable;

public class HeadImageBean implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }
}
