package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveGameBean implements Serializable {
    private String type;
    private String url;
    private String scale;
    private String title;
    private String sub_icon;
    private String icon;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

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
