package com.brisavia.messagecenter.bean.resp;

import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.RecommendVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 〈推荐视频〉
 */
public class GetRecommendVideoRespBean extends BaseRespBean implements Serializable {
    private ArrayList<RecommendVideo> lists;


    public ArrayList<RecommendVideo> getLists() {
        return lists;
    }

    public void setLists(List<RecommendVideo> list) {
        lists = list == null ? null : new ArrayList<>(list);
    }
}
