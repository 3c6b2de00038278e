/*
 * Declares the Retrofit HTTP endpoints for loading a profile, listing and sending trick items, and
 * blocking a user. Each call returns an RxJava Observable, and the request is only made once that
 * Observable is subscribed to.
 */
package com.netease.nim.uikit;

import com.netease.nim.uikit.bean.TrickInfo;
import com.netease.nim.uikit.bean.UserInfo;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;

import io.reactivex.Observable;

public interface NimService {


    /**
     * 获取 个人主页 相关
     */
    @GET("/v1/home-page/main")
    Observable<BaseNewRespBean<UserInfo>> homePageUserInfo(@Query("user_id") String user_id);

    /**
     * Takes no parameters and returns the list of TrickInfo items wrapped in BaseNewRespBean.
     */
    @GET("/v1/anchor-chat/list")
    Observable<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList();

    @POST("/v1/anchor-chat/send")
    @FormUrlEncoded
    Observable<BaseNewRespBean> sendTrick(@Field("id") int id, @Field("uid") String uid);


    /**
     * Unlike the other calls, this one answers with the BaseRespBean wrapper. The accid argument
     * is sent under the to_user_id field name.
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    Observable<BaseRespBean> setUserBlack(@Field("to_user_id") String accid, @Field("behavior") int behavior);

}
