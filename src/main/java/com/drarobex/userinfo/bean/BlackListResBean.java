package com.drarobex.userinfo.bean;

/** The blacklist (/v1/user/black-list). */
public class BlackListResBean {
    /** A blocked user. */
    public static class BlackListItemBean {
        private String user_id;
        private String nickname;
        private String avatar;

        public String getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
