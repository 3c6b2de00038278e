package com.pelvonex.makefriend.bean;

import java.util.List;

/** Another batch of recommended anchors. */
public class FollowRecommendResult {
    private List<LiveInfoBean> lists;

    public List<LiveInfoBean> getLists() { return lists; }
}
