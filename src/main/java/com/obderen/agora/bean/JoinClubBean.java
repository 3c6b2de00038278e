package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class JoinClubBean implements Serializable {

    public static class Price_listEntity implements Serializable {
        private String price;
        private int id;
        private String name;

        public String getPrice() {
            return price;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Right_listEntity implements Serializable {
        private String right_name;
        private String icon_url;

        public String getRight_name() {
            return right_name;
        }

        public String getIcon_url() {
            return icon_url;
        }
    }
    private int id;
    private List<Price_listEntity> price_list;
    private List<Right_listEntity> right_list;
    private int recommend;
    private String name;
    private String remark;
    private String icon_url;

    public int getId() {
        return id;
    }

    public List<Price_listEntity> getPrice_list() {
        return price_list;
    }

    public List<Right_listEntity> getRight_list() {
        return right_list;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
