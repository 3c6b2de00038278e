package com.obderen.agora.business.pet.bean;

import java.io.Serializable;
import java.util.List;

public class PetsInfoBean implements Serializable {
    private List<String> num_list;
    private List<String> feed_list;
    private String fighting;
    private String pet_exp_percent;
    private String level;
    private String image;
    private int is_rampage;
    private String expire_time;
    private String prize_string;
    private String send_gift_name;
    private String svg_url;

    public List<String> getNum_list() {
        return num_list;
    }

    public List<String> getFeed_list() {
        return feed_list;
    }

    public String getFighting() {
        return fighting;
    }

    public String getPet_exp_percent() {
        return pet_exp_percent;
    }

    public String getLevel() {
        return level;
    }

    public String getImage() {
        return image;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public String getExpire_time() {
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
}
