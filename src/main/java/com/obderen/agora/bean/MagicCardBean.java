package com.obderen.agora.bean;

import java.io.Serializable;

public class MagicCardBean implements Serializable {
    private String image;
    private String title;
    private String num;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    private String id;
    private String status;

    public String getId() {
        return id;
    }

    /** The card's state as the server names it (turned, locked, ...). */
    public String getStatus() {
        return status;
    }
}
