package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveItemBean implements Serializable {

    public static class Atmosphere implements Serializable {
        private String url_room;
        private String url_pk;

        public String getUrl_room() {
            return url_room;
        }

        public String getUrl_pk() {
            return url_pk;
        }
    }

    public static class Float_iconEntity implements Serializable {
        private String icon;
        private String url;
        private String scale;

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getScale() {
            return scale;
        }
    }
    private String record_id;
    private String room_id;
    private String anchor_id;
    private int pk_flag;
    private String pk_rank_status;
    private PKLevelInfoBean pk_level_info;
    private LiveLotteryBean draw_data;
    private LiveSweetBean sweet;
    private List<LiveItemBean.Float_iconEntity> float_icon;
    private String anchor_nickname;
    private String anchor_avatar;
    private int pk_help_times;
    private String url;
    private int follow_status;
    private String week_balance;
    private String online_num;
    private List<HeadImageBean> head_list;
    private int is_rampage;
    private int pk_enable;
    private int is_new_game;
    private String new_game_icon;
    private PkEntity pk;
    private PKLevelInfoBean rival_pk_level_info;
    private LiveItemBean.Atmosphere atmosphere;

    public String getRecord_id() {
        return record_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public int getPk_flag() {
        return pk_flag;
    }

    public void setPk_flag(int pk_flag) {
        this.pk_flag = pk_flag;
    }

    public String getPk_rank_status() {
        return pk_rank_status;
    }

    public PKLevelInfoBean getPk_level_info() {
        return pk_level_info;
    }

    public LiveLotteryBean getDraw_data() {
        return draw_data;
    }

    public LiveSweetBean getSweet() {
        return sweet;
    }

    public List<LiveItemBean.Float_iconEntity> getFloat_icon() {
        return float_icon;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public int getPk_help_times() {
        return pk_help_times;
    }

    public String getUrl() {
        return url;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public String getWeek_balance() {
        return week_balance;
    }

    public String getOnline_num() {
        return online_num;
    }

    public List<HeadImageBean> getHead_list() {
        return head_list;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getPk_enable() {
        return pk_enable;
    }

    public int getIs_new_game() {
        return is_new_game;
    }

    public String getNew_game_icon() {
        return new_game_icon;
    }

    public PkEntity getPk() {
        return pk;
    }

    public PKLevelInfoBean getRival_pk_level_info() {
        return rival_pk_level_info;
    }

    public LiveItemBean.Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public static class Draw_dataEntity implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class PkEntity implements Serializable {
        private int pk_mask;
        private String buff;
        private int duration;

        public int getPk_mask() {
            return pk_mask;
        }

        public String getBuff() {
            return buff;
        }

        public int getDuration() {
            return duration;
        }
    }

    public void setPk_level_info(PKLevelInfoBean pk_level_info) {
        this.pk_level_info = pk_level_info;
    }
}
