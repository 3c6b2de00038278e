package com.drarobex.userinfo.bean;

/** The call history list. */
public class GetCallListsItemResp {
    public static class CallListsItem {
        private int user_id;
        private String nickname;
        private String avatar;
        private String duration;
        private String call_date;
        private int rice_level;
        /** 1 video, else voice */
        private int type;

        public int getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getDuration() { return duration; }
        public String getCall_date() { return call_date; }
        public int getRice_level() { return rice_level; }
        public int getType() { return type; }
    }
}
