package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class DonorListBean implements Serializable {

    /** A PK donor: who, and the fighting value given. */
    public static class DonorBean implements Serializable {
        private String nickname;
        private String avatar;
        private String fighting;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFighting() {
            return fighting;
        }
    }
    private List<DonorBean> mine;
    private String mine_reduce;
    private String mine_fighting;
    private List<DonorBean> other;
    private String other_reduce;
    private String other_fighting;

    public List<DonorBean> getMine() {
        return mine;
    }

    public String getMine_reduce() {
        return mine_reduce;
    }

    public String getMine_fighting() {
        return mine_fighting;
    }

    public List<DonorBean> getOther() {
        return other;
    }

    public String getOther_reduce() {
        return other_reduce;
    }

    public String getOther_fighting() {
        return other_fighting;
    }
}
