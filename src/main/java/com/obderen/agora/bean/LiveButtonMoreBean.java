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

    private int jump_type;
    private String url;
    private String scale;

    public int getJump_type() {
        return jump_type;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }
}
