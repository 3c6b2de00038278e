package com.drarobex.userinfo.business.personalcenter.bean;

import java.util.List;

/**
 * A user's homepage (/v1/home-page/main): who the user is, roles (mine and theirs: 3 anchor), level, pretty number,
 * follow, online and call states, call prices and album.
 */
public class UserInfo {
    private int user_id;
    private int my_roles;
    private int user_roles;
    private int video_status;
    private int audio_status;
    private int fid_status;
    private int rice_level;
    private int follow_num;
    private int fans_num;
    private int online_status;
    private int follow_status;
    private int gender;
    private int black_status;
    private String nickname;
    private String avatar;
    private String per_sign;
    private String say_hello_text = "";
    private String anchor_grade;
    private String user_grade;
    private String fid;
    private String rice_video_price;
    private String rice_audio_price;
    private String video_price;
    private String audio_price;
    private String price_gold_name;
    private String yunxin_accid;
    private String live_record_id;
    private List<String> album_lists;

    public int getUser_id() { return user_id; }
    public int getMy_roles() { return my_roles; }
    public int getUser_roles() { return user_roles; }
    public int getVideo_status() { return video_status; }
    public int getAudio_status() { return audio_status; }
    public int getFid_status() { return fid_status; }
    public int getRice_level() { return rice_level; }
    public int getFollow_num() { return follow_num; }
    public int getFans_num() { return fans_num; }
    public int getOnline_status() { return online_status; }
    public int getFollow_status() { return follow_status; }
    public int getGender() { return gender; }
    public int getBlack_status() { return black_status; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getPer_sign() { return per_sign; }
    public String getSay_hello_text() { return say_hello_text; }
    public String getAnchor_grade() { return anchor_grade; }
    public String getUser_grade() { return user_grade; }
    public String getFid() { return fid; }
    public String getRice_video_price() { return rice_video_price; }
    public String getRice_audio_price() { return rice_audio_price; }
    public String getVideo_price() { return video_price; }
    public String getAudio_price() { return audio_price; }
    public String getPrice_gold_name() { return price_gold_name; }
    public String getYunxin_accid() { return yunxin_accid; }
    public String getLive_record_id() { return live_record_id; }
    public List<String> getAlbum_lists() { return album_lists; }

    public void setBlack_status(int black_status) { this.black_status = black_status; }
}
