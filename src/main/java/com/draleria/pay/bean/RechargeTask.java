package com.draleria.pay.bean;

import java.util.List;

/** A recharge-rebate task: recharge this much money in total, then claim the rewards (status 1 claimable, 2 not yet reached, 3 claimed). */
public class RechargeTask {

    private String id;
    private String name;
    private String money;
    private int get_status;
    private List<RewardEntity> reward_list;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getMoney() { return money; }
    public int getGet_status() { return get_status; }
    public List<RewardEntity> getReward_list() { return reward_list; }

    /** One reward of a task. */
    public static class RewardEntity {
        private String num;
        private String title;
        private String icon;
        private String type_tag;

        public String getNum() { return num; }
        public String getTitle() { return title; }
        public String getIcon() { return icon; }
        public String getType_tag() { return type_tag; }
    }
}
