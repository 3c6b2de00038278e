/*
 * Declares the Retrofit endpoints for small videos, dynamic posts and follows, each returning an
 * RxJava Observable of the parsed response. The annotations set the request shape: @Multipart
 * methods send file parts, @FormUrlEncoded methods send named fields, and @GET methods put the
 * page or id in the query string. Uploads return a BaseNewRespBean wrapping
 * GetVideoFileNameDataRespBean, while publishSmallVideo and publishDynamicVideo take the video as
 * a plain string field. Responses come in three shapes (BaseRespBean, BaseNewRespBean with a typed
 * payload, or GetUserDynamicDataRespBean directly), so callers must read each method's return
 * type.
 */
package com.prilaren.discovermodule.api;

import com.prilaren.discovermodule.bean.GetSmallPayRespBean;
import com.prilaren.discovermodule.bean.GetSmallPriceRespBean;
import com.prilaren.discovermodule.bean.GetVideoFileNameDataRespBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.model.RecommendVideo;

import java.util.List;

import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Multipart;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;

import okhttp3.MultipartBody;

import io.reactivex.Observable;

/**
 * Retrofit generates the implementation at runtime. With its RxJava adapter each Observable is
 * cold, so no request is sent until something subscribes, and subscribing twice sends the request
 * twice. Paths begin with a slash, so they resolve against the host root of the base URL rather
 * than any path it carries. getRecommendVideoList and getRecommendVideoPage call the same
 * data-list path and differ only in whether page is long or int. Ids go out as int for praise and
 * pay calls but as String for delete and follow calls.
 */
public interface VideoApi {
    /**
     * 上传小视频
     */
    @POST("/v1/upload/small-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>> uploadSmallVideo(@Part MultipartBody.Part part);

    /**
     * 发布小视频
     */
    @POST("/v1/small-video/publish")
    @FormUrlEncoded
    Observable<BaseRespBean> publishSmallVideo(@Field("title") String title,
                                         @Field("video") String video,
                                         @Field("price") String price);

    /**
     * 获取小视频资费列表 /v1/small-video/price-list
     */
    @GET("/v1/small-video/price-list")
    Observable<BaseNewRespBean<List<GetSmallPriceRespBean.PriceItemData>>> getPriceList();

    /**
     * 点赞小视频
     */
    @POST("/v1/small-video/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseSmallVideo(@Field("id") int id);

    /**
     * 取消点赞小视频
     */
    @POST("/v1/small-video/un-praise")
    @FormUrlEncoded
    Observable<BaseRespBean> unPraiseSmallVideo(@Field("id") int id);

    /**
     * 删除小视频
     */
    @POST("/v1/small-video/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteSmallVideo(@Field("video_id") String id);


    /**
     * 获取推荐视频
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoList(@Query("page") long page);
    /**
     * 获取推荐视频
     */
    @GET("/v1/small-video/data-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getRecommendVideoPage(@Query("page") int page);

    /**
     * 发布动态视频上传给后台
     */
    @POST("/v1/dynamic/publish-video")
    @FormUrlEncoded
    Observable<BaseRespBean> publishDynamicVideo(@Field("media") String video,
                                           @Field("describe") String describe,
                                           @Field("synchro") int teSend);


    @POST("/v1/upload/dynamic-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameDataRespBean>>  uploadDynamicVideo(@Part MultipartBody.Part part);

    /**
     * 发布图片动态
     */
    @POST("/v1/dynamic/publish-images")
    @Multipart
    Observable<BaseRespBean> publishDynamicImages(@Part List<MultipartBody.Part> imgList);


    /**
     * 点赞动态
     */
    @POST("/v1/dynamic/praise")
    @FormUrlEncoded
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);

    /**
     * 删除动态
     */
    @POST("/v1/dynamic/del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteDynamic(@Field("dynamic_id") String id);

    /**
     * 获取动态列表
     */
    @GET("/v1/dynamic/all-lists")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getAllDynamicList(@Query("page") long page);

    /**
     * 取消点赞动态
     */
    @POST("/v1/dynamic/cancel-praise")
    @FormUrlEncoded
    Observable<BaseNewRespBean> cancelDynamicPraise(@Field("id") int id);


    /**
     * 我的动态列表
     */
    @GET("/v1/dynamic/my-lists")
    Observable<GetUserDynamicDataRespBean> getMyDynamicList(@Query("page") long page);

    /**
     * 获取动态详情
     */
    @GET("/v1/dynamic/info")
    Observable<GetUserDynamicDataRespBean> getDynamicInfo(@Query("id") long dynamicId);

    /**
     * 购买小视频
     */
    @POST("/v1/small-video/pay")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GetSmallPayRespBean>> paySmallVideo(@Field("video_id") int videoId);

    /**
     * 关注
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field("to_user_id") String to_user_id);

    /**
     * 取消关注
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollow(@Field("to_user_id") String to_user_id);
    /**
     * 获取自己的视频
     */
    @GET("/v1/small-video/my-list")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getMyVideoList(
            @Query("page") int page,@Query("user_id") String userID);

}
