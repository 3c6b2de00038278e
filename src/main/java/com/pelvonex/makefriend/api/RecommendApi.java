package com.pelvonex.makefriend.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.pelvonex.makefriend.bean.FollowPageInfo;
import com.pelvonex.makefriend.bean.FollowRecommendResult;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The make-friends requests. */
public class RecommendApi {

    public interface Service {
        @GET("/v1/home/banner-lists")
        Observable<GetRecommendBannerListRespBean> getBanners();

        @GET("/v1/home/recommend-lists")
        Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getRecommendUsers(@Query("page") long page);

        @POST("/v1/live/anchor-recommend")
        @FormUrlEncoded
        Observable<BaseNewRespBean<GetAnchorStatusRespBean>> getAnchorStatus(@Field("uid") String userId);

        @GET("/v1/home/pick-users")
        Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getPickUsers(@Query("pick") int pick);

        @GET("/v1/home/follow-page")
        Observable<BaseNewRespBean<FollowPageInfo>> getFollowPage(@Query("page") int page);

        @GET("/v1/home/follow-recommend")
        Observable<BaseNewRespBean<FollowRecommendResult>> getFollowRecommend(@Query("page") int page);

        @POST("/v1/home-page/follow")
        @FormUrlEncoded
        Observable<BaseRespBean> follow(@Field("to_user_id") String userIds);

        @POST("/v1/dynamic/praise")
        @FormUrlEncoded
        Observable<BaseRespBean> praise(@Field("id") int dynamicId);

        @POST("/v1/dynamic/cancel-praise")
        @FormUrlEncoded
        Observable<BaseNewRespBean> cancelPraise(@Field("id") int dynamicId);
    }

    public static Service service() {
        return NetworkClient.getInstance().create(Service.class);
    }

    /** The users picked by the app config's "pick" setting. */
    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> endpoint(int pick) {
        return service().getPickUsers(pick);
    }
}
