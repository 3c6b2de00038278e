package com.obderen.agora.bean;

import java.io.Serializable;

public class PKLevelInfoBean implements Serializable {
    private int winning_num;
    private String sub_level;
    private String name;
    private String bac_icon;
    private String icon;
    private String pk_rank_h5_url;
    private String scale;

    public int getWinning_num() {
        return winning_num;
    }

    public String getSub_level() {
        return sub_level;
    }

    public String getName() {
        return name;
    }

    public String getBac_icon() {
        return bac_icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getPk_rank_h5_url() {
        return pk_rank_h5_url;
    }

    public String getScale() {
        return scale;
    }
}
