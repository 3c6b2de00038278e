package com.drarobex.userinfo.business.index;

import java.io.Serializable;

/** Level and experience of the signed-in user (/v1/user/level-exp), handed to the level pages. */
public class UserLevelInfo implements Serializable {
    private String nickname;
    private int user_grade;
    private int user_current_exp;
    private int user_level_exp;
    private int anchor_grade;
    private int anchor_current_exp;
    private int anchor_level_exp;

    public String getNickname() { return nickname; }
    public int getUser_grade() { return user_grade; }
    public int getUser_current_exp() { return user_current_exp; }
    public int getUser_level_exp() { return user_level_exp; }
    public int getAnchor_grade() { return anchor_grade; }
    public int getAnchor_current_exp() { return anchor_current_exp; }
    public int getAnchor_level_exp() { return anchor_level_exp; }
}
