package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveButtonMoreBean implements Serializable {
    private String title;
    private String sub_icon;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getSub_icon() {
        return sub_icon;
    }

    public String getIcon() {
        return icon;
    }
}
