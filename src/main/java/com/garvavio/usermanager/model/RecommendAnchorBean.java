package com.garvavio.usermanager.model;

import java.io.Serializable;

/** A recommended live anchor (the main screen's index setting and the live-invite popup). */
public class RecommendAnchorBean implements Serializable {
    private String uid;
    private String nickname;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
}
