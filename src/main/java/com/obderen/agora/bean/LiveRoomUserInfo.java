package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomUserInfo implements Serializable {
    private int is_manager;
    private int user_grade;
    private String avatar;
    private String nickname;
    private int live_status;
    private MedalInfoResult gift_wall;
    private String avatar_frame;
    private String uid;
    private int fid_status;
    private String fid;
    private String user_next_experience;
    private String anchor_next_experience;
    private String address;
    private String anchor_grade;
    private int follow_num;
    private int fans_num;
    private int send_num;
    private int need_num;
    private String medal_num;
    private int follow_status;
    private int record_id;
    private int room_id;
    private String current_anchor_id;
    private int is_muted;
    private int is_black;
    private int goddess_status;
    private String yunxin_accid;

    public int getIs_manager() {
        return is_manager;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLive_status() {
        return live_status;
    }

    public MedalInfoResult getGift_wall() {
        return gift_wall;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getUid() {
        return uid;
    }

    public int getFid_status() {
        return fid_status;
    }

    public String getFid() {
        return fid;
    }

    public String getUser_next_experience() {
        return user_next_experience;
    }

    public String getAnchor_next_experience() {
        return anchor_next_experience;
    }

    public String getAddress() {
        return address;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getSend_num() {
        return send_num;
    }

    public int getNeed_num() {
        return need_num;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getRecord_id() {
        return record_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public String getCurrent_anchor_id() {
        return current_anchor_id;
    }

    public int getIs_muted() {
        return is_muted;
    }

    public int getIs_black() {
        return is_black;
    }

    public int getGoddess_status() {
        return goddess_status;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
