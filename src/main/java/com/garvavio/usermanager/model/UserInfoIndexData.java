package com.garvavio.usermanager.model;

import java.io.Serializable;

/** The signed-in user's own profile page data from {@code /v1/user/info}. */
public class UserInfoIndexData implements Serializable {
    private String user_id;
    private String nickname;
    private String avatar;
    private String avatar_frame;
    private String mobile;
    private String fid;
    private int fid_status;
    private String balance;
    private String income;
    private int user_roles;
    private int live_status;
    private String speaker_status;
    private int rice_level;
    private String rice_end_time_text;
    private int mz_level;
    private int vip_level;
    private int isFistCalls;
    private String user_grade;
    private String anchor_grade;
    private int video_status;
    private int audio_status;
    private int is_disturb;
    private String fans_number_text;
    private String follow_number_text;
    private String foot_number_text;
    private String visit_number_text;

    public String getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getAvatar_frame() { return avatar_frame; }
    public String getMobile() { return mobile; }
    public String getFid() { return fid; }
    public int getFid_status() { return fid_status; }
    public String getBalance() { return balance; }
    public String getIncome() { return income; }
    public int getUser_roles() { return user_roles; }
    public int getLive_status() { return live_status; }
    public String getSpeaker_status() { return speaker_status; }
    public int getRice_level() { return rice_level; }
    public String getRice_end_time_text() { return rice_end_time_text; }
    public int getMz_level() { return mz_level; }
    public int getVip_level() { return vip_level; }
    public int getIsFistCalls() { return isFistCalls; }
    public String getUser_grade() { return user_grade; }
    public String getAnchor_grade() { return anchor_grade; }
    public int getVideo_status() { return video_status; }
    public int getAudio_status() { return audio_status; }
    public int getIs_disturb() { return is_disturb; }
    public String getFans_number_text() { return fans_number_text; }
    public String getFollow_number_text() { return follow_number_text; }
    public String getFoot_number_text() { return foot_number_text; }
    public String getVisit_number_text() { return visit_number_text; }
    public void setIs_disturb(int is_disturb) { this.is_disturb = is_disturb; }
}
