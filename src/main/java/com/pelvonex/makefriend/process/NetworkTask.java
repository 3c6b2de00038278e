package com.pelvonex.makefriend.process;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.pelvonex.makefriend.api.RecommendApi;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;

import io.reactivex.Observable;

/** The recommend list's requests. */
public class NetworkTask {

    public static Observable<GetRecommendBannerListRespBean> getBanners() {
        return RecommendApi.service().getBanners();
    }

    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUsers(long page) {
        return RecommendApi.service().getRecommendUsers(page);
    }

    public static Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(String userId) {
        return RecommendApi.service().getAnchorStatus(userId);
    }
}
