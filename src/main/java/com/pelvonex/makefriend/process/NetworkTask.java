package com.pelvonex.makefriend.process;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.pelvonex.makefriend.api.RecommendApi;
import com.garvavio.usermanager.model.BaseRespBean;
import com.pelvonex.makefriend.bean.FollowPageInfo;
import com.pelvonex.makefriend.bean.FollowRecommendResult;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The recommend and focus lists' requests (the focus ones reply on the main thread). */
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

    private static <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(int page) {
        return onMain(RecommendApi.service().getFollowPage(page));
    }

    /** Another batch of recommended anchors (the caller picks the schedulers). */
    public static Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(int page) {
        return RecommendApi.service().getFollowRecommend(page);
    }

    /** Follows all the given users at once. */
    public static Observable<BaseRespBean> follow(int[] userIds) {
        StringBuilder ids = new StringBuilder();
        for (int id : userIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        return onMain(RecommendApi.service().follow(ids.toString()));
    }

    public static Observable<BaseRespBean> praise(int dynamicId) {
        return onMain(RecommendApi.service().praise(dynamicId));
    }

    /** Takes back a like (the caller picks the schedulers). */
    @SuppressWarnings("rawtypes")
    public static Observable<BaseNewRespBean> cancelPraise(int dynamicId) {
        return RecommendApi.service().cancelPraise(dynamicId);
    }
}
