package com.pelvonex.makefriend.bean;

import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;

import java.util.List;

/** The focus feed's page: followed users, anchors recommended when there are none, and posts. */
public class FollowPageInfo {
    private List<LiveInfoBean> follow_lists;
    private List<LiveInfoBean> recommand_list;
    private List<GetUserDynamicDataRespBean.UserDynamicData> dynamic_list;

    public List<LiveInfoBean> getFollow_lists() { return follow_lists; }
    public List<LiveInfoBean> getRecommand_list() { return recommand_list; }
    public List<GetUserDynamicDataRespBean.UserDynamicData> getDynamic_list() { return dynamic_list; }
}
