package com.garvavio.usermanager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app setting the screens read through {@code AppConfig}: feature switches (1 = open), rank windows, H5 and
 * contact settings from {@code /v1/init/index}, and the launch images from {@code /v1/init/start}.
 */
public class AppInitDataBean implements Serializable {
    private int open_sign;
    private int open_task;
    private int open_friends_task;
    private int open_live_task;
    private int open_anchor_task;
    private int open_live_sign;
    private int open_recharge;
    private int open_live_recharge;
    private int open_level;
    private int recharge_package_discount;
    private int pick;
    private int show_theme;
    private int turntable_status;
    private String sweet_url;
    private String turntable_url;
    private String yunxin_chatroom_id;
    private String contact_qq;
    private List<String> filter;
    private FansClubConfig fansclub_config;
    private PetConfig pet_config;
    private H5WebConfig h5web;
    private RankWindowConfigBean open_rank_hour;
    private RankWindowConfigBean open_rank_wstar;
    private RankWindowConfigBean open_rank_anchor;
    private AppImageInfoBean appImageInfoBean;

    public int getOpenSign() { return open_sign; }
    public void setOpenSign(int openSign) { this.open_sign = openSign; }
    public int getOpenTask() { return open_task; }
    public void setOpenTask(int openTask) { this.open_task = openTask; }
    public int getOpenFriendsTask() { return open_friends_task; }
    public void setOpenFriendsTask(int openFriendsTask) { this.open_friends_task = openFriendsTask; }
    public int getOpenLiveTask() { return open_live_task; }
    public void setOpenLiveTask(int openLiveTask) { this.open_live_task = openLiveTask; }
    public int getOpen_anchor_task() { return open_anchor_task; }
    public void setOpen_anchor_task(int open_anchor_task) { this.open_anchor_task = open_anchor_task; }
    public int getOpenLiveSign() { return open_live_sign; }
    public void setOpenLiveSign(int openLiveSign) { this.open_live_sign = openLiveSign; }
    public int getOpen_recharge() { return open_recharge; }
    public void setOpen_recharge(int open_recharge) { this.open_recharge = open_recharge; }
    public int getOpen_live_recharge() { return open_live_recharge; }
    public void setOpen_live_recharge(int open_live_recharge) { this.open_live_recharge = open_live_recharge; }
    public int getOpen_level() { return open_level; }
    public void setOpen_level(int open_level) { this.open_level = open_level; }
    public int getRecharge_package_discount() { return recharge_package_discount; }
    public void setRecharge_package_discount(int discount) { this.recharge_package_discount = discount; }
    public int getPick() { return pick; }
    public void setPick(int pick) { this.pick = pick; }
    public int getShow_theme() { return show_theme; }
    public void setShow_theme(int show_theme) { this.show_theme = show_theme; }
    public int getTurntableStatus() { return turntable_status; }
    public void setTurntableStatus(int turntableStatus) { this.turntable_status = turntableStatus; }
    public String getSweet_url() { return sweet_url; }
    public void setSweet_url(String sweet_url) { this.sweet_url = sweet_url; }
    public String getTurntable_url() { return turntable_url; }
    public void setTurntable_url(String turntable_url) { this.turntable_url = turntable_url; }
    public String getYunXinChatRoomId() { return yunxin_chatroom_id; }
    public void setYunXinChatRoomId(String id) { this.yunxin_chatroom_id = id; }
    public String getContactInfoQQ() { return contact_qq; }
    public void setContactInfoQQ(String qq) { this.contact_qq = qq; }
    public List<String> getFilter() { return filter; }
    public void setFilter(List<String> filter) { this.filter = filter; }
    public FansClubConfig getFansclub_config() { return fansclub_config; }
    public void setFansclub_config(FansClubConfig config) { this.fansclub_config = config; }
    public PetConfig getPetConfig() { return pet_config; }
    public void setPetConfig(PetConfig petConfig) { this.pet_config = petConfig; }
    public H5WebConfig getH5web() { return h5web; }
    public void setH5web(H5WebConfig h5web) { this.h5web = h5web; }
    public RankWindowConfigBean getOpen_rank_hour() { return open_rank_hour; }
    public void setOpen_rank_hour(RankWindowConfigBean config) { this.open_rank_hour = config; }
    public RankWindowConfigBean getOpen_rank_wstar() { return open_rank_wstar; }
    public void setOpen_rank_wstar(RankWindowConfigBean config) { this.open_rank_wstar = config; }
    public RankWindowConfigBean getOpen_rank_anchor() { return open_rank_anchor; }
    public void setOpen_rank_anchor(RankWindowConfigBean config) { this.open_rank_anchor = config; }
    public AppImageInfoBean getAppImageInfoBean() { return appImageInfoBean; }
    public void setAppImageInfoBean(AppImageInfoBean bean) { this.appImageInfoBean = bean; }
}
