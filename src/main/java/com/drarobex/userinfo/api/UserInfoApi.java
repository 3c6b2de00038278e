/*
 * Declares the HTTP endpoints the user-info module calls, as a Retrofit service interface in which
 * each method maps one request to an RxJava Observable of a parsed response wrapper. Retrofit
 * generates the implementation. Annotations set the verb and path, @Query values go into the URL,
 * @Field values into a form-encoded body, and @Part or @PartMap values into a multipart body. Each
 * returned Observable is cold, so no request is sent until it is subscribed, and each new
 * subscription sends the request again. The interface holds no state, so any ordering between
 * calls is left to the callers chaining these Observables.
 */
package com.drarobex.userinfo.api;

import com.ixlavan.base.bean.GetUpdateImageRespBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.model.RecommendVideo;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.drarobex.userinfo.bean.AboutDataResult;
import com.drarobex.userinfo.bean.BackPackPropItemBean;
import com.drarobex.userinfo.bean.BackpackBean;
import com.drarobex.userinfo.bean.BlackListResBean;
import com.drarobex.userinfo.bean.ContributionListRespBean;
import com.drarobex.userinfo.bean.EditUserData;
import com.drarobex.userinfo.bean.EmptyBean;
import com.drarobex.userinfo.bean.GetAccountDataResp;
import com.drarobex.userinfo.bean.GetAuthLiveInfoRespBean;
import com.drarobex.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.drarobex.userinfo.bean.GetAuthenInfoRespBean;
import com.drarobex.userinfo.bean.GetAvchatGiftListResp;
import com.drarobex.userinfo.bean.GetBalanceDetailsResp;
import com.drarobex.userinfo.bean.GetCallListsItemResp;
import com.drarobex.userinfo.bean.GetCommentTagListRespBean;
import com.drarobex.userinfo.bean.GetGuardListRespBean;
import com.drarobex.userinfo.bean.GetReportInfoRespBean;
import com.drarobex.userinfo.bean.GetUserItemDataResp;
import com.drarobex.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.drarobex.userinfo.bean.GetYoungPasswordRespBean;
import com.drarobex.userinfo.bean.GetYoungVideoListRespBean;
import com.drarobex.userinfo.bean.GoodMobileRespBean;
import com.drarobex.userinfo.bean.ImageInfo;
import com.drarobex.userinfo.bean.JsonAlbum;
import com.drarobex.userinfo.bean.MiLiIncomeDetailBean;
import com.drarobex.userinfo.bean.MiLiJSDetailBean;
import com.drarobex.userinfo.bean.ResourceInfo;
import com.drarobex.userinfo.bean.RiceInfo;
import com.drarobex.userinfo.bean.Tags;
import com.drarobex.userinfo.bean.TrickInfo;
import com.drarobex.userinfo.bean.UploadReportPhotoResBean;
import com.drarobex.userinfo.bean.UserDataBean;
import com.drarobex.userinfo.bean.VerifyBean;
import com.drarobex.userinfo.bean.WalletData;
import com.drarobex.userinfo.business.index.UserLevelInfo;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Multipart;
import retrofit2.http.GET;
import retrofit2.http.PartMap;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import io.reactivex.Observable;

/**
 * <p>用户信息的API</p>
 *
 */

public interface UserInfoApi {

    @GET("/v1/gift/prop-list")
    Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList();

    /**
     * The id travels as a form field named id in the POST body, and the Void data type means no
     * payload is parsed for the caller beyond the wrapper itself.
     */
    @FormUrlEncoded
    @POST("/v1/gift/other-use")
    Observable<BaseNewRespBean<Void>> useOtherGift(@Field("id") int id);

    /**
     * Paged spending history: page 2 requests /v1/wallet/consume-log?page=2. It shares
     * GetBalanceDetailsResp with getObtainLog, so the same parsing covers both logs.
     */
    @GET("/v1/wallet/consume-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getConsumeLog(@Query("page") int page);

    @GET("/v1/youngsters/password")
    Observable<BaseNewRespBean<GetYoungPasswordRespBean>> getYoungPassword();

    /**
     * Sends the youth-mode password alone as the password field, while changePassword below sends
     * the old and new values together.
     */
    @FormUrlEncoded
    @POST("/v1/youngsters/set-password")
    Observable<BaseRespBean> setYoungPassword(@Field("password") String psw);

    /**
     * Both values go in one form body under old_password and new_password, so the check and the
     * change arrive in a single request.
     */
    @FormUrlEncoded
    @POST("/v1/youngsters/change-password")
    Observable<BaseRespBean> changePassword(@Field("old_password") String old_password, @Field("new_password") String new_password);

    @POST("/v1/upload/hand-ident-photo")
    @Multipart
    Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadHandIdentPhoto(@Part MultipartBody.Part part);

    @GET("/v1/user/realname-auth-res")
    Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getRealnameAuthRes();

    /**
     * The type value passes straight into the query string. getMedalLists below returns the same
     * BackpackBean list shape without any filter parameter.
     */
    @GET("/v1/gift/other-list")
    Observable<BaseNewRespBean<List<BackpackBean>>> getOtherGiftList(@Query("type") int type);

    @GET("/v1/gift/medal-lists")
    Observable<BaseNewRespBean<List<BackpackBean>>> getMedalLists();

    @GET("/v1/gift/bag-list")
    Observable<BaseNewRespBean<GetAvchatGiftListResp>> getBagList();

    /**
     * Unlike useOtherGift, the id here is a String, so it is sent exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST("/v1/medal/use-medal")
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    @GET("/v1/youngsters/video-lists")
    Observable<BaseNewRespBean<List<GetYoungVideoListRespBean.VideoList>>> getYoungVideoLists();

    /**
     * The status is a free String field, and nothing in this declaration limits its values.
     */
    @FormUrlEncoded
    @POST("/v1/youngsters/set-status")
    Observable<BaseRespBean> setYoungStatus(@Field("status") String status);

    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    @FormUrlEncoded
    @POST("/v1/home-page/guard")
    Observable<BaseRespBean> guardUser(@Field("to_user_id") String toUserId);

    @FormUrlEncoded
    @POST("/v1/home-page/cancel-follow")
    Observable<BaseRespBean> cancelFollow(@Field("to_user_id") String fansId);

    /**
     * followUsers posts to this same path but sends the array key to_user_id[] rather than the
     * single to_user_id used here and by guardUser and cancelFollow.
     */
    @FormUrlEncoded
    @POST("/v1/home-page/follow")
    Observable<BaseRespBean> followUser(@Field("to_user_id") String userId);

    @GET("/v1/home-page/call-comment")
    Observable<BaseNewRespBean<List<GetCommentTagListRespBean.TagBean>>> getCallComments(@Query("user_id") String userId);

    @GET("/v1/home-page/main")
    Observable<BaseNewRespBean<UserInfo>> homePageUserInfo(@Query("user_id") String userId);

    @GET("/v1/home-page/guard-lists")
    Observable<BaseNewRespBean<GetGuardListRespBean>> getGuardLists(@Query("user_id") String userId);

    @GET("/v1/user/album-init")
    Observable<BaseNewRespBean<List<JsonAlbum>>> getAlbumInit();

    /**
     * Shares /v1/user/setting with updateSetting. This variant sends a list of multipart parts,
     * each carrying its own name, while updateSetting sends a value and field form pair. An empty
     * list leaves the multipart body with no parts, which OkHttp rejects when the request is
     * built.
     */
    @Multipart
    @POST("/v1/user/setting")
    Observable<BaseRespBean> updateUserSetting(@Part List<MultipartBody.Part> albums);

    @GET("/v1/user/goddess-live-auth-res")
    Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> getGoddessLiveAuthRes();

    /**
     * The follow, footprint, fans and visitor lists all return GetUserItemDataResp and take a
     * single page query, so the same parsing covers all four.
     */
    @GET("/v1/user/follow-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowList(@Query("page") int page);

    @GET("/v1/user/foot-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFootList(@Query("page") int page);

    @GET("/v1/user/fans-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getFansList(@Query("page") int page);

    @GET("/v1/user/visit-list")
    Observable<BaseNewRespBean<GetUserItemDataResp>> getVisitList(@Query("page") int page);

    /**
     * Posts to the same path as deleteFoot. This one sends fid and deleteFoot sends uid, so the
     * key present is the only thing telling the two requests apart.
     */
    @FormUrlEncoded
    @POST("/v1/user/delete-foot")
    Observable<BaseNewRespBean> removeFoot(@Field("fid") int fid);

    /**
     * 按用户删除足迹
     */
    @FormUrlEncoded
    @POST("/v1/user/delete-foot")
    Observable<BaseNewRespBean> deleteFoot(@Field("uid") int uid);

    /**
     * Sends the code alongside the mobile number, while bindSms below sends the number alone.
     */
    @FormUrlEncoded
    @POST("/v1/login/bind-mobile")
    Observable<BaseNewRespBean<EmptyBean>> bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("/v1/login/bind-sms")
    Observable<BaseNewRespBean<EmptyBean>> bindSms(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("/v1/login/bind-qq")
    Observable<BaseRespBean> bindQq(@Field("openid") String openid);

    @FormUrlEncoded
    @POST("/v1/login/bind-wechat")
    Observable<BaseRespBean> bindWechat(@Field("code") String code);

    @Multipart
    @POST("/v1/upload/avatar")
    Observable<BaseRespBean> uploadAvatar(@Part MultipartBody.Part part);

    /**
     * Every part in the list goes into one multipart body, and each part keeps the name and file
     * name the caller gave it.
     */
    @Multipart
    @POST("/v1/user/publish-images")
    Observable<BaseNewRespBean<Void>> uploadImages(@Part List<MultipartBody.Part> images);


    @Multipart
    @POST("/v1/upload/call-video")
    Observable<BaseNewRespBean> uploadCallVideo(@Part MultipartBody.Part images);

    @Multipart
    @POST("/v1/upload/report")
    Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReport(@Part MultipartBody.Part images);

    /**
     * Like uploadImages, this takes a list of parts, but it returns the older BaseRespBean wrapper
     * with no data type.
     */
    @Multipart
    @POST("/v1/upload/album")
    Observable<BaseRespBean> uploadAlbum(@Part List<MultipartBody.Part> part);

    /**
     * 上传通话图片
     */
    @Multipart
    @POST("/v1/upload/call-images")
    Observable<BaseNewRespBean> uploadCallImages(@Part MultipartBody.Part files);

    /**
     * Retrofit repeats the to_user_id[] field once for each array element, so {3, 7} is sent as
     * two fields, to_user_id[]=3 and to_user_id[]=7, with the brackets percent-encoded. An empty
     * array adds no field at all.
     */
    @FormUrlEncoded
    @POST("/v1/home-page/follow")
    Observable<BaseRespBean> followUsers(@Field("to_user_id[]") int[] to_user_id);

    @FormUrlEncoded
    @POST("/v1/user/black")
    Observable<BaseRespBean> setUserBlack(@Field("to_user_id") String user_id, @Field("behavior") int behavior);

    @GET("/v1/user/black-list")
    Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(@Query("page") int page);

    /**
     * checkFid and selectFid send the same id and fid pair and differ only in path.
     */
    @FormUrlEncoded
    @POST("/v1/fid/check")
    Observable<BaseNewRespBean> checkFid(@Field("id") String id, @Field("fid") String fid);

    @FormUrlEncoded
    @POST("/v1/fid/select")
    Observable<BaseNewRespBean> selectFid(@Field("id") String id, @Field("fid") String fid);

    @FormUrlEncoded
    @POST("/v1/fid/search")
    Observable<BaseNewRespBean<GoodMobileRespBean>> searchFid(@Field("key") String key);

    @GET("/v1/user/tags-list")
    Observable<BaseNewRespBean<List<Tags>>> getTagsList(@Query("type") int type);

    @GET("/v1/home-page/report-info")
    Observable<BaseNewRespBean<GetReportInfoRespBean>> getReportInfo();

    /**
     * Reason ids and images are each a single string field, so any list of them must be flattened
     * into one string before the call.
     */
    @FormUrlEncoded
    @POST("/v1/report/report")
    Observable<BaseRespBean> reportUser(@Field("to_user_id") String to_user_id
            , @Field("system_reason_ids") String system_reason_ids
            , @Field("other_reason") String other_reason, @Field("images") String images);


    /**
     * Uses the same other_reason and images keys as reportUser, but sends mobile in place of
     * to_user_id.
     */
    @FormUrlEncoded
    @POST("/v1/report/feedback")
    Observable<BaseRespBean> sendFeedback(@Field("mobile") String mobile
            , @Field("other_reason") String other_reason, @Field("images") String images);

    @GET("/v1/user/goddess-auth-info")
    Observable<BaseNewRespBean<GetAuthenInfoRespBean>> getGoddessAuthInfo();

    /**
     * Neither this nor goddessAuth has parameters or a form or multipart annotation, so Retrofit
     * sends the POST with an empty body.
     */
    @POST("/v1/user/goddess-live-auth")
    Observable<BaseNewRespBean<Void>> goddessLiveAuth();

    @POST("/v1/user/goddess-auth")
    Observable<BaseNewRespBean<Void>> goddessAuth();

    @GET("/v1/user/level-exp")
    Observable<BaseNewRespBean<UserLevelInfo>> getUserLevelExp();

    /**
     * The URL and the cover go under the indexed keys media[0] and media[1], so their meaning is
     * fixed by the parameter order of this method.
     */
    @FormUrlEncoded
    @POST("/v1/user/publish-video")
    Observable<BaseNewRespBean<Void>> publishVideo(@Field("media[0]") String video_url, @Field("media[1]") String video_cover
    );

    @FormUrlEncoded
    @POST("/v1/user/open-face-check")
    Observable<BaseNewRespBean<VerifyBean>> openFaceCheck(@Field("name") String name
            , @Field("ident_number") String ident_number);

    @FormUrlEncoded
    @POST("/v1/user/join-union")
    Observable<BaseNewRespBean<Void>> joinUnion(@Field("anchor_type") int anchor_type
            , @Field("union_id") String union_id);

    /**
     * The three photo arguments are plain string form fields, not file parts, so this request
     * carries no image bytes.
     */
    @POST("/v1/user/realname-auth")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> realnameAuth(@Field("name") String name,
                                             @Field("ident_number") String ident_number,
                                             @Field("back_ident_photo") String back_ident_photo,
                                             @Field("front_ident_photo") String front_ident_photo,
                                             @Field("hand_ident_photo") String hand_ident_photo);

    /**
     * Both values are sent as query parameters, giving, for example, ?page=1&user_id=42.
     * getUserAlbum and getHomeDynamic below use the same pair.
     */
    @GET("/v1/home-page/small-video")
    Observable<BaseNewRespBean<List<RecommendVideo>>> getSmallVideo(@Query("page") int page
            , @Query("user_id") String user_id);

    @GET("/v1/home-page/user-album")
    Observable<BaseNewRespBean<List<ImageInfo>>> getUserAlbum(@Query("page") int page, @Query("user_id") String user_id);

    @POST("/v1/home-page/user-album-del")
    @FormUrlEncoded
    Observable<BaseRespBean> deleteUserAlbum(@Field("album_id") String id);

    /**
     * The first argument is sent as call_type and the second as to_uid.
     */
    @FormUrlEncoded
    @POST("/v1/chat/invite")
    Observable<BaseNewRespBean<Void>> inviteChat(
            @Field("call_type") int anchor_uid
            , @Field("to_uid") String touid
    );

    @GET("/v1/wallet/main")
    Observable<BaseNewRespBean<WalletData>> getWallet();

    @GET("/v1/init/index")
    Observable<BaseNewRespBean<RiceInfo>> getInitIndex();

    @GET("/v1/init/start")
    Observable<BaseNewRespBean<AboutDataResult>> getInitStart();

    @GET("/v1/wallet/obtain-log")
    Observable<BaseNewRespBean<GetBalanceDetailsResp>> getObtainLog(@Query("page") int page);

    @GET("/v1/wallet/recharge-log")
    Observable<BaseNewRespBean<GetAccountDataResp>> getRechargeLog(@Query("page") int page);

    /**
     * The scene and date values pass through as given, and Retrofit leaves a null query value out
     * of the URL entirely.
     */
    @GET("/v1/wallet/income-log")
    Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getIncomeLog(
        @Query("page") int page
        , @Query("scene") String scene, @Query("date") String date
    );

    /**
     * Takes the same scene and date filters as getIncomeLog, but no page parameter is sent.
     */
    @GET("/v1/wallet/checkout-log")
    Observable<BaseNewRespBean<MiLiJSDetailBean>> getCheckoutLog(
        @Query("scene") String scene, @Query("date") String date
    );

    @FormUrlEncoded
    @POST("/v1/dynamic/del")
    Observable<BaseRespBean> deleteDynamic(
            @Field("dynamic_id") String dynamic_id
    );

    @GET("/v1/home-page/dynamic")
    Observable<BaseNewRespBean<List<GetUserDynamicDataRespBean.UserDynamicData>>> getHomeDynamic(@Query("page") int page
            , @Query("user_id") String user_id);

    /**
     * Sends the dynamic's id as the int field id. cancelPraise below sends the same field but
     * returns the newer wrapper with a Void data type.
     */
    @FormUrlEncoded
    @POST("/v1/dynamic/praise")
    Observable<BaseRespBean> praiseDynamic(@Field("id") int id);

    @FormUrlEncoded
    @POST("/v1/dynamic/cancel-praise")
    Observable<BaseNewRespBean<Void>> cancelPraise(@Field("id") int id);

    @GET("/v1/chat/un-call-list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUnCallList(@Query("page") int page);

    @GET("/v1/chat/list")
    Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getChatList(@Query("page") int page);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's own path,
     * while the slash-prefixed paths elsewhere resolve from the host root. The int argument is
     * sent as page and the first String as anchor_id.
     */
    @GET("v1/live/rank-list")
    Observable<BaseNewRespBean<ContributionListRespBean>> getRankList(
            @Query("page") int anchor_id
            , @Query("anchor_id") String room_id
            , @Query("type") String type
    );

    /**
     * Posts value and field as a form pair to the same path that updateUserSetting fills with
     * multipart parts, so a call with ("x", "f") sends value=x&field=f.
     */
    @FormUrlEncoded
    @POST("/v1/user/setting")
    Observable<BaseNewRespBean> updateSetting(
            @Field("value") String new_image_home_name
            , @Field("field") String field);

    /**
     * Both the type and the status go as integer form fields with no range enforced in this
     * declaration.
     */
    @FormUrlEncoded
    @POST("/v1/user/set-rice-notice")
    Observable<BaseRespBean> setRiceNotice(
            @Field("type") int type
            , @Field("status") int status);

    @GET("/v1/user/modify-info")
    Observable<BaseNewRespBean<EditUserData>> getModifyInfo2();

    @POST("/v1/upload/dynamic-video")
    @Multipart
    Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> uploadDynamicVideo(@Part MultipartBody.Part part);

    @GET("/v1/anchor-chat/list")
    Observable<BaseNewRespBean<List<TrickInfo>>> getTrickInfoList();


    /**
     * Deleting a template returns a TrickInfo, the same data type as the list, info and update
     * calls around it.
     */
    @POST("/v1/anchor-chat/del-tpl")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TrickInfo>> deleteAnchorTpl(
        @Field("id") int id
    );

    /**
     * Retrofit expands the record list like followUsers: one record[] field per element, in list
     * order, and an empty list sends none. The id, title and interval go alongside as single
     * fields.
     */
    @POST("/v1/anchor-chat/update")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TrickInfo>> updateAnchorChat(
        @Field("id") int id,
        @Field("title") String title,
        @Field("interval") int interval,
        @Field("record[]") List<Integer> record
    );

    @GET("/v1/anchor-chat/info")
    Observable<BaseNewRespBean<TrickInfo>> getAnchorChatInfo(
        @Query("id") int id
    );

    /**
     * Publishes text as a plain form field, while the image and video variants below send the
     * media as a multipart file part. All three return ResourceInfo.
     */
    @POST("/v1/anchor-chat/publish-text")
    @FormUrlEncoded
    Observable<BaseNewRespBean<ResourceInfo>> publishText(
        @Field("id") int id,
        @Field("media") String media
    );


    /**
     * Each map entry becomes its own part, named by its key with the RequestBody as content. These
     * are sent in one body with the media part, which carries its own name and file name.
     */
    @Multipart
    @POST("/v1/anchor-chat/publish-image")
    Observable<BaseNewRespBean<ResourceInfo>> publishImage(
            @PartMap Map<String, RequestBody> info,
            @Part MultipartBody.Part media
    );

    /**
     * Uses the same part layout as publishImage and differs only in the video path it posts to.
     */
    @Multipart
    @POST("/v1/anchor-chat/publish-video")
    Observable<BaseNewRespBean<ResourceInfo>> publishAnchorVideo(
            @PartMap Map<String, RequestBody> info,
            @Part MultipartBody.Part media
    );

    /**
     * A plain GET with no parameters, returning a UserDataBean inside the newer wrapper.
     */
    @GET("/v1/user/system")
    Observable<BaseNewRespBean<UserDataBean>> getSystemUserData();

}
