package com.drarobex.userinfo.bean;

import java.util.List;

/** The profile as the edit page shows it (/v1/user/modify-info). */
public class EditUserData {
    private int user_id;
    private String avatar;
    private String nickname;
    private int gender;
    private int age;
    private String height;
    private String weight;
    private String profession_tags;
    private String wechat;
    private String qq;
    private String per_sign;
    private List<String> my_tags;
    private List<JsonAlbum> album;
    /** 2 while the avatar and birthday may not be changed; the tips say why */
    private int modify_status;
    private String tips;

    public int getUser_id() { return user_id; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getHeight() { return height; }
    public String getWeight() { return weight; }
    public String getProfession_tags() { return profession_tags; }
    public void setProfession_tags(String profession_tags) { this.profession_tags = profession_tags; }
    public String getWechat() { return wechat; }
    public String getQq() { return qq; }
    public String getPer_sign() { return per_sign; }
    public void setPer_sign(String per_sign) { this.per_sign = per_sign; }
    public List<String> getMy_tags() { return my_tags; }
    public void setMy_tags(List<String> my_tags) { this.my_tags = my_tags; }
    public List<JsonAlbum> getAlbum() { return album; }
    public int getModify_status() { return modify_status; }
    public String getTips() { return tips; }
}
