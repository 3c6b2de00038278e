package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * The badges shown beside a live-room chat sender: medal, clan VIP level, VIP and manager marks, guardian and its
 * short name.
 */
public class ChatTagBean implements Serializable {

    private String medal_icon;
    private String mz_level;
    private String vip_status;
    private String manager_status;
    private String user_guardian;
    private String short_name;

    public ChatTagBean(String medalIcon, String mzLevel, String vipStatus, String managerStatus, String userGuardian, String shortName) {
        this.medal_icon = medalIcon;
        this.mz_level = mzLevel;
        this.vip_status = vipStatus;
        this.manager_status = managerStatus;
        this.user_guardian = userGuardian;
        this.short_name = shortName;
    }

    public ChatTagBean(String userGuardian, String shortName) {
        this.user_guardian = userGuardian;
        this.short_name = shortName;
    }

    public String getMedal_icon() {
        return medal_icon;
    }

    public String getMz_level() {
        return mz_level;
    }

    public String getVip_status() {
        return vip_status;
    }

    public String getManager_status() {
        return manager_status;
    }

    public String getUser_guardian() {
        return user_guardian;
    }

    public String getShort_name() {
        return short_name;
    }
}
