package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomUserInfo implements Serializable {
    private int is_manager;
    private String user_grade;
    private String avatar;
    private String nickname;
    private int live_status;
    private List<MedalInfoResult.MedalInfo> gift_wall;
    private String avatar_frame;
    private String uid;
    private int fid_status;
    private String fid;
    private String user_next_experience;
    private String anchor_next_experience;
    private String address;
    private String anchor_grade;
    private String follow_num;
    private String fans_num;
    private String send_num;
    private String need_num;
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

    public String getUser_grade() {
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

    public List<MedalInfoResult.MedalInfo> getGift_wall() {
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

    public String getFollow_num() {
        return follow_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getSend_num() {
        return send_num;
    }

    public String getNeed_num() {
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
