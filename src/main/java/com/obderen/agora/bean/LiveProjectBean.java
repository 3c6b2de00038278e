package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveProjectBean implements Serializable {
    private String cover;
    private String avatar;
    private String title;

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    private String record_id;

    /** The live record the build created. */
    public String getRecord_id() {
        return record_id;
    }
}
