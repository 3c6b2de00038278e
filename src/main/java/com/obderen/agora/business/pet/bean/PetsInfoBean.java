package com.obderen.agora.business.pet.bean;

import java.io.Serializable;
import java.util.List;

public class PetsInfoBean implements Serializable {
    private List<NumBean> num_list;
    private List<FeedFoodBean> feed_list;
    private int fighting;
    private int pet_exp_percent;
    private int level;
    private String image;
    private int is_rampage;
    private int expire_time;
    private String prize_string;
    private String send_gift_name;
    private String svg_url;

    public List<NumBean> getNum_list() {
        return num_list;
    }

    public List<FeedFoodBean> getFeed_list() {
        return feed_list;
    }

    public int getFighting() {
        return fighting;
    }

    public int getPet_exp_percent() {
        return pet_exp_percent;
    }

    public int getLevel() {
        return level;
    }

    public String getImage() {
        return image;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public String getPrize_string() {
        return prize_string;
    }

    public String getSend_gift_name() {
        return send_gift_name;
    }

    public String getSvg_url() {
        return svg_url;
    }

    /** One of the feed amounts the anchor or user can pick. */
    public static class NumBean implements Serializable {
        private int number;

        public int getNumber() {
            return number;
        }
    }
}
