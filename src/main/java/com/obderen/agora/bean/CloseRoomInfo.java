package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class CloseRoomInfo implements Serializable {
    private String credit;
    private String fans_num;
    private String online_num;
    private String duration;
    private String closeInfo;
    private User_donateEntity user_donate;

    public String getCredit() {
        return credit;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getOnline_num() {
        return online_num;
    }

    public String getDuration() {
        return duration;
    }

    public String getCloseInfo() {
        return closeInfo;
    }

    public User_donateEntity getUser_donate() {
        return user_donate;
    }

    public static class User_donateEntity implements Serializable {
        private String num;
        private List<UserDonateBean> list;

        public String getNum() {
            return num;
        }

        public List<UserDonateBean> getList() {
            return list;
        }
    }
}
