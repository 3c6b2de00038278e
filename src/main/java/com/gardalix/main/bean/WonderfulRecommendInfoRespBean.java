/*
 * Response bean holding a list of WonderfulRecommendBean banner items; lists has a getter but no
 * setter.
 */
package com.gardalix.main.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

public class WonderfulRecommendInfoRespBean extends BaseRespBean {


    private List<WonderfulRecommendBean> lists;

    public List<WonderfulRecommendBean> getLists() {
        return lists;
    }
}
