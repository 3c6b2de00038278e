package com.draleria.pay.bean;

import java.util.List;

/** The level-welfare tab: the user, the grade with its experience, and the level cards (first_key: the card to show first). */
public class GetUserLevelInfoRespBean {

    private String avatar;
    private String nickname;
    private int user_grade;
    private int user_level_exp;
    private int user_current_exp;
    private int first_key;
    private List<LevelCardBean> card_list;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public int getUser_grade() { return user_grade; }
    public int getUser_level_exp() { return user_level_exp; }
    public int getUser_current_exp() { return user_current_exp; }
    public int getFirst_key() { return first_key; }
    public List<LevelCardBean> getCard_list() { return card_list; }
}
