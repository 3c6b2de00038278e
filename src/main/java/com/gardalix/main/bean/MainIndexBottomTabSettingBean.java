/*
 * Holds the main screen's remote settings: int switches, URLs, rank window configs, a tab list, a
 * recommended-anchor block and nested groups for box, sign-in, contact, level and daily recharge.
 * Only five top-level fields have setters (anchor_recommend, autocall, lottery_draw_config,
 * sweet_url, turntable_url). The rest are private with getters only, so from outside they can only
 * be read. No getter checks or defaults its value: object and list fields are null and ints are 0
 * until filled.
 */
package com.gardalix.main.bean;

import com.garvavio.usermanager.model.AppTabItemBean;
import com.garvavio.usermanager.model.ChatFrameBean;
import com.garvavio.usermanager.model.FansClubConfig;
import com.garvavio.usermanager.model.H5WebConfig;
import com.garvavio.usermanager.model.LotteryDrawConfig;
import com.garvavio.usermanager.model.PetConfig;
import com.garvavio.usermanager.model.RankWindowConfigBean;

import java.util.List;

public class MainIndexBottomTabSettingBean {

    private int autocall;
    private String sweet_url;
    private RankWindowConfigBean rank_config_hour;
    private RankWindowConfigBean rank_config_wstar;
    private RankWindowConfigBean rank_config_anchor;
    private int detection_onoff;
    private LotteryDrawConfig lottery_draw_config;
    private String turntable_url;
    private ChatFrameBean chat_frame;
    /**
     * The nested AppTabListInfo, defined at the end of this class, carries the default tab name
     * and the tab list.
     */
    private AppTabListInfo app_tabs;
    private int pick;
    /**
     * Returned as the same list reference, so changes made by a caller show up in this bean.
     */
    private List<String> filter;
    private int recharge_package_lucky;
    private int recharge_package_discount;
    private FansClubConfig fansclub_config;
    /**
     * Reuses RecommendAnchorRespBean, which holds its own interval_time and anchor list.
     */
    private RecommendAnchorRespBean anchor_recommend;
    /**
     * Only the 0/1 meaning in the note is defined; nothing here stops other values, and the same
     * holds for the other int switches.
     */
    private int turntable_status;// 转盘是否开启  0关闭  1开启
    private BoxInfo box;//宝箱相关信息
    private SignInfo sign;//签到相关
    private ContactInfo contact;
    private PetConfig pet_config;

    private LevelProp user_level_prop;

    private DailyRecharge user_daily_recharge; // 每日充值相关

    private int show_theme;

    private String yunxin_chatroom_id;
    private H5WebConfig h5web;//H5活动相关配置
    private String detection_key;

    public RecommendAnchorRespBean getAnchor_recommend() {
        return anchor_recommend;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public H5WebConfig getH5web() {
        return h5web;
    }

    public FansClubConfig getFansclub_config() {
        return fansclub_config;
    }

    public String getYunxin_chatroom_id() {
        return yunxin_chatroom_id;
    }

    public int getShow_theme() {
        return show_theme;
    }

    public DailyRecharge getUser_daily_recharge() {
        return user_daily_recharge;
    }

    public LevelProp getUser_level_prop() {
        return user_level_prop;
    }

    public String getDetection_key() {
        return detection_key;
    }

    public int getPick() {
        return pick;
    }

    public int getAutocall() {
        return autocall;
    }

    public String getSweet_url() {
        return sweet_url;
    }

    public RankWindowConfigBean getRank_config_hour() {
        return rank_config_hour;
    }

    public RankWindowConfigBean getRank_config_wstar() {
        return rank_config_wstar;
    }

    public RankWindowConfigBean getRank_config_anchor() {
        return rank_config_anchor;
    }

    public int getDetection_onoff() {
        return detection_onoff;
    }

    public LotteryDrawConfig getLottery_draw_config() {
        return lottery_draw_config;
    }

    public String getTurntable_url() {
        return turntable_url;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public AppTabListInfo getApp_tabs() {
        return app_tabs;
    }

    public List<String> getFilter() {
        return filter;
    }

    public int getRecharge_package_lucky() {
        return recharge_package_lucky;
    }

    public int getRecharge_package_discount() {
        return recharge_package_discount;
    }

    public BoxInfo getBox() {
        return box;
    }


    public SignInfo getSign() {
        return sign;
    }


    public PetConfig getPet_config() {
        return pet_config;
    }

    public int getTurntable_status() {
        return turntable_status;
    }

    public void setAnchor_recommend(RecommendAnchorRespBean anchor_recommend) {
        this.anchor_recommend = anchor_recommend;
    }

    public void setAutocall(int autocall) {
        this.autocall = autocall;
    }

    public void setLottery_draw_config(LotteryDrawConfig lottery_draw_config) {
        this.lottery_draw_config = lottery_draw_config;
    }

    public void setSweet_url(String sweet_url) {
        this.sweet_url = sweet_url;
    }

    /**
     * turntable_url has a setter but turntable_status, the switch next to it, does not, so a
     * caller can change the URL without changing the switch.
     */
    public void setTurntable_url(String turntable_url) {
        this.turntable_url = turntable_url;
    }


    /**
     * Has only open_level and no setter, so it can be read but not set from outside.
     */
    public static class LevelProp {
        private int open_level;

        public int getOpen_level() {
            return open_level;
        }
    }

    /**
     * Holds two int values, open_live_recharge and open_recharge, each with a getter and no
     * setter.
     */
    public static class DailyRecharge {
        private int open_live_recharge;
        private int open_recharge;

        public int getOpen_live_recharge() {
            return open_live_recharge;
        }

        public int getOpen_recharge() {
            return open_recharge;
        }
    }

    /**
     * open_box is public, so callers can read or write it directly as well as through getOpen_box.
     */
    public static class BoxInfo {
        public int open_box; // 保箱入口开关 0关闭   1开启

        public int getOpen_box() {
            return open_box;
        }
    }


    /**
     * All eight fields are public and can be written directly; only open_anchor_task and
     * open_friends_task also have setters.
     */
    public static class SignInfo {
        public int open_task;   //签到任务开关    0关闭   1开启
        public int tip;
        public int open_sign;       //签到开关        0关闭   1开启

        public int open_continuous; //连续签到开关        0关闭   1开启
        public int open_friends_task; //邀请好友活动  0关闭   1开启
        public int open_anchor_task; //主播任务  0关闭   1开启
        public int open_live_task; //直播间任务  0关闭   1开启
        public int live_tab_sign; //直播间签到  0关闭   1开启

        public int getLive_tab_sign() {
            return live_tab_sign;
        }

        public int getOpen_anchor_task() {
            return open_anchor_task;
        }

        public int getOpen_continuous() {
            return open_continuous;
        }

        public int getOpen_friends_task() {
            return open_friends_task;
        }

        public int getOpen_live_task() {
            return open_live_task;
        }

        public int getOpen_sign() {
            return open_sign;
        }

        public int getOpen_task() {
            return open_task;
        }

        public int getTip() {
            return tip;
        }

        public void setOpen_anchor_task(int open_anchor_task) {
            this.open_anchor_task = open_anchor_task;
        }

        public void setOpen_friends_task(int open_friends_task) {
            this.open_friends_task = open_friends_task;
        }
    }


    public static class ContactInfo {
        /**
         * Starts as an empty string rather than null, so getQq returns a String, not null, when
         * nothing sets the field.
         */
        private String qq = "";

        public String getQq() {
            return qq;
        }
    }

    /**
     * default_tab and tab_list are set and read independently; nothing here checks that the
     * default matches an entry in the list.
     */
    public static class AppTabListInfo {
        private String default_tab;
        private List<AppTabItemBean> tab_list;

        public String getDefault_tab() {
            return default_tab;
        }

        public List<AppTabItemBean> getTab_list() {
            return tab_list;
        }

        public void setDefault_tab(String default_tab) {
            this.default_tab = default_tab;
        }

        public void setTab_list(List<AppTabItemBean> tab_list) {
            this.tab_list = tab_list;
        }
    }
}
