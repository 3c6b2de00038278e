package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckCanAvChatResBean implements Serializable {

    /** A goddess offered instead when the one called can't take the call. */
    public static class GoddessInfo implements Serializable {
        private int user_id;
        private String nickname;
        private String avatar;
        private String profession_tags;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProfession_tags() {
            return profession_tags;
        }
    }

    private String tips;
    private ArrayList<GoddessInfo> goddess_list;

    /** Why the goddess can't be called now (busy, offline), with others to call instead. */
    public String getTips() {
        return tips;
    }

    public ArrayList<GoddessInfo> getGoddess_list() {
        return goddess_list;
    }

    private String balance_tips;
    private int user_id;

    public String getBalance_tips() {
        return balance_tips;
    }

    public int getUser_id() {
        return user_id;
    }
}
