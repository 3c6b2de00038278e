package com.pelvonex.makefriend.api;

import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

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

        @GET
        Observable<BaseNewRespBean<GetRecommendUserListRespBean>> getUserList(@Url String url);
    }

    public static Service service() {
        return NetworkClient.getInstance().create(Service.class);
    }

    /** The user list at the address the app config names ("pick"). */
    public static Observable<BaseNewRespBean<GetRecommendUserListRespBean>> endpoint(String url) {
        return service().getUserList(url);
    }
}
