package com.draleria.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The week's sign-in: titles, the status of each day (sign_list), the seven days with their rewards (normal users
 * get list "1", clan members list "2") and the continuous-sign rewards.
 */
public class SignInfoBean implements Serializable {

    private String big_title;
    private String sub_title;
    private List<Integer> sign_list;
    private List<DefaultDatalistBean> default_datalist;
    private List<ContinuousDatalistBean> continuous_datalist;

    public String getBig_title() { return big_title; }
    public String getSub_title() { return sub_title; }
    public List<Integer> getSign_list() { return sign_list; }
    public List<DefaultDatalistBean> getDefault_datalist() { return default_datalist; }
    public List<ContinuousDatalistBean> getContinuous_datalist() { return continuous_datalist; }

    /** One day: 0 waiting, 1 today (can sign), 2 missed (retroactive sign), 3 signed. */
    public static class DefaultDatalistBean implements Serializable {
        private int sign_id;
        private String title;
        private int status;
        private RewardListBean reward_list;

        public int getSign_id() { return sign_id; }
        public String getTitle() { return title; }
        public int getStatus() { return status; }
        public RewardListBean getReward_list() { return reward_list; }

        /** The day's rewards for normal users and for clan members. */
        public static class RewardListBean implements Serializable {
            @SerializedName("1")
            private List<_$1Bean> _$1;
            @SerializedName("2")
            private List<_$1Bean> _$2;

            public List<_$1Bean> get_$1() { return _$1; }
            public List<_$1Bean> get_$2() { return _$2; }

            /** One reward. */
            public static class _$1Bean implements Serializable {
                private String icon;
                private String title;
                private String num;

                public String getIcon() { return icon; }
                public String getTitle() { return title; }
                public String getNum() { return num; }
            }
        }
    }

    /** A continuous-sign reward: reached after signing some days in a row (status as for days; 1 claimable). */
    public static class ContinuousDatalistBean implements Serializable {
        private int sign_id;
        private String title;
        private int status;
        private RewardListBean reward_list;

        public int getSign_id() { return sign_id; }
        public String getTitle() { return title; }
        public int getStatus() { return status; }
        public RewardListBean getReward_list() { return reward_list; }

        /** The rewards for normal users and for clan members. */
        public static class RewardListBean implements Serializable {
            @SerializedName("1")
            private List<DefaultDatalistBean.RewardListBean._$1Bean> rewardsOne;
            @SerializedName("2")
            private List<DefaultDatalistBean.RewardListBean._$1Bean> rewardsTwo;

            public List<DefaultDatalistBean.RewardListBean._$1Bean> getRewardsOne() { return rewardsOne; }
            public List<DefaultDatalistBean.RewardListBean._$1Bean> getRewardsTwo() { return rewardsTwo; }
        }
    }
}
