package com.obderen.agora.bean;

import com.garvavio.usermanager.model.UserInfo;
import java.io.Serializable;
import java.util.List;

public class RewardInfo implements Serializable {

    public static class RecordInfo implements Serializable {
        private String title;
        private String num;
        private String created_at;

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    public static class RewardItemInfo implements Serializable {
        private int id;
        private String name;
        private String image;
        private String price;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }
    }

    public static class TurntableInfo implements Serializable {
        private int status;
        private String h5_url;
        private String banner_url;

        public int getStatus() {
            return status;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getBanner_url() {
            return banner_url;
        }
    }
    private List<RewardInfo.RecordInfo> add_prop_list;
    private List<RewardInfo.RecordInfo> use_prop_list;
    private UserInfo user_info;
    private RewardInfo.TurntableInfo turntable_config;
    private RewardInfo.TurntableInfo exchange_config;
    private List<RewardInfo.RewardItemInfo> list;

    public List<RewardInfo.RecordInfo> getAdd_prop_list() {
        return add_prop_list;
    }

    public List<RewardInfo.RecordInfo> getUse_prop_list() {
        return use_prop_list;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public RewardInfo.TurntableInfo getTurntable_config() {
        return turntable_config;
    }

    public RewardInfo.TurntableInfo getExchange_config() {
        return exchange_config;
    }

    public List<RewardInfo.RewardItemInfo> getList() {
        return list;
    }
}
