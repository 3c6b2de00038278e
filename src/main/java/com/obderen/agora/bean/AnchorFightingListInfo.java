package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class AnchorFightingListInfo implements Serializable {

    /** One past PK: the opponent and how it ended. */
    public static class FightingInfo implements Serializable {
        private String nickname;
        private String avatar;
        private String result;
        private String created_at;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getResult() {
            return result;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
    private AnchorEntity anchor;
    private List<FightingInfo> list;

    public AnchorEntity getAnchor() {
        return anchor;
    }

    public List<FightingInfo> getList() {
        return list;
    }

    public static class AnchorEntity implements Serializable {
        private String total_num;
        private String win_num;
        private String credit;
        private double win_rate;

        public String getTotal_num() {
            return total_num;
        }

        public String getWin_num() {
            return win_num;
        }

        public String getCredit() {
            return credit;
        }

        public double getWin_rate() {
            return win_rate;
        }
    }
}
