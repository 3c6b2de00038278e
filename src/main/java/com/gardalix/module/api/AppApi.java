/*
 * Declares the HTTP endpoints that Retrofit implements, each mapping to one GET or POST and
 * returning an Observable of the parsed response. Because the paths start with a slash, Retrofit
 * resolves them against the host of the base URL and drops any path the base URL carries.
 */
package com.gardalix.module.api;

import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.UserInfoIndexData;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApi {

  @GET("/v1/init/start")
  Observable<BaseNewRespBean<AppImageInfoBean>> startInit();

  @GET("/v1/init/refresh")
  Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshInit();

  @GET("/v1/home/get-hello-goddess")
  Observable<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess();

  @POST("/v1/home/say-hello-goddess")
  @FormUrlEncoded
  Observable<BaseRespBean> sayHelloGoddess(@Field("goddess") String goddessId);

  @GET("/v1/init/index")
  Observable<BaseNewRespBean<MainIndexBottomTabSettingBean>> getIndex();

  @GET("/v1/user/info")
  Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

  @GET("/v1/movie/focus-list")
  Observable<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList(@Query("category") int category);

  @POST("/v1/user/setting")
  @FormUrlEncoded
  Observable<BaseNewRespBean> setUserSetting(@Field("value") String value, @Field("field") String field);

  @POST("/v1/home/update-cur-location")
  @FormUrlEncoded
  Observable<String> updateCurLocation(@Field("location") String location);
}
