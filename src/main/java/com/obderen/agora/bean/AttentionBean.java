package com.obderen.agora.bean;

import java.io.Serializable;

/** The "follow the anchor" row of the chat: the anchor and whether the viewer follows already. */
public class AttentionBean implements Serializable {
    private String anchor_id;
    private String nickname;
    private String avatar;
    private boolean follow;

    public AttentionBean(String anchor_id, String nickname, String avatar, boolean follow) {
        this.anchor_id = anchor_id;
        this.nickname = nickname;
        this.avatar = avatar;
        this.follow = follow;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFollow() {
        return follow;
    }
}
