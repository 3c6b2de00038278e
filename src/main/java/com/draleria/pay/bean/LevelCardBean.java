package com.draleria.pay.bean;

import java.util.List;

/** A level welfare card: the level it belongs to and its rewards (status 1 claimable, 2 level not reached, 3 claimed). */
public class LevelCardBean {

    private String id;
    private String name;
    private int level;
    private String image;
    private int get_status;
    private List<RewardListEntity> reward_list;

    public String getId() { return id; }
    public String getName() { return name; }
    public int getLevel() { return level; }
    public String getImage() { return image; }
    public int getGet_status() { return get_status; }
    public List<RewardListEntity> getReward_list() { return reward_list; }

    /** One reward of a card. */
    public static class RewardListEntity {
        private String icon;
        private String title;
        private String num;
        private String remark;

        public String getIcon() { return icon; }
        public String getTitle() { return title; }
        public String getNum() { return num; }
        public String getRemark() { return remark; }
    }
}
