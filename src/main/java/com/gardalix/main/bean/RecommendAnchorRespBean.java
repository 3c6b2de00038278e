/*
 * Holds a recommended-anchor list and an interval_time; MainIndexBottomTabSettingBean carries one
 * as anchor_recommend. Unlike the response beans around it, it does not extend BaseRespBean.
 */
package com.gardalix.main.bean;

import com.garvavio.usermanager.model.RecommendAnchorBean;

import java.util.List;

public class RecommendAnchorRespBean  {

    private int interval_time;
    private List<RecommendAnchorBean> datalist;

    public List<RecommendAnchorBean> getDatalist() {
        return datalist;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public void setDatalist(List<RecommendAnchorBean> datalist) {
        this.datalist = datalist;
    }

    public void setInterval_time(int interval_time) {
        this.interval_time = interval_time;
    }
}
