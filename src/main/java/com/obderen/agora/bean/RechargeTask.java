package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeTask implements Serializable {

    public static class RewardEntity implements Serializable {
        private String num;
        private String title;
        private String icon;
        private String type_tag;

        public String getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getType_tag() {
            return type_tag;
        }
    }
    private int get_status;
    private String id;
    private List<RechargeTask.RewardEntity> reward_list;
    private String name;
    private String money;

    public int getGet_status() {
        return get_status;
    }

    public String getId() {
        return id;
    }

    public List<RechargeTask.RewardEntity> getReward_list() {
        return reward_list;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
