package com.pelvonex.makefriend.bean;

import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendUserItem;

import java.util.List;

/** One page of recommended users. */
public class GetRecommendUserListRespBean {
    private List<ListsBean> lists;

    @SuppressWarnings("unchecked")
    public <T extends RecommendUserItem> List<T> getLists() {
        return (List<T>) lists;
    }

    public static class ListsBean extends RecommendUserItem {
    }
}
