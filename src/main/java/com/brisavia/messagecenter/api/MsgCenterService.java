package com.brisavia.messagecenter.api;

import com.brisavia.messagecenter.bean.GetNearbyListRespBean;
import com.brisavia.messagecenter.bean.IsLiveStatusBean;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.brisavia.messagecenter.bean.PayPrivatePhoto;
import com.brisavia.messagecenter.bean.PayPrivateVideo;
import com.brisavia.messagecenter.bean.PrivatePhotoPriceData;
import com.brisavia.messagecenter.bean.SayHellow;
import com.brisavia.messagecenter.bean.resp.GiftListResp;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.garvavio.usermanager.model.BaseNewRespBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The message centre's server calls. Paths that the repository shows elsewhere are reused
 * (nearby list, call invitation); the others follow the server's naming and are this build's own.
 */
public interface MsgCenterService {

    @GET("/v1/home/nearby-lists")
    Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(@Query("page") long page);

    @POST("/v1/chat/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(@Field("call_type") int callType, @Field("to_uid") String toUid);

    @GET("/v1/chat/say-hello-list")
    Observable<BaseNewRespBean<SayHellow>> fastSayHello();

    @GET("/v1/live/is-live")
    Observable<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(@Query("uid") String uid);

    @GET("/v1/gift/lists")
    Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(@Query("type") int type);

    @GET("/v1/gift/info")
    Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(@Query("gift_id") int giftId, @Query("num") int num);

    @POST("/v1/gift/send")
    @FormUrlEncoded
    Observable<BaseNewRespBean<SendGiftResp>> postSendGift(@Field("type") int type, @Field("gift_id") int giftId,
                                                           @Field("to_yunxin_accid") String target, @Field("num") String num,
                                                           @Field("is_live") int isLive);

    @POST("/v1/gift/request")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> postRequestGift(@Field("num") int num, @Field("to_yunxin_accid") String target,
                                                      @Field("message") String message);

    @GET("/v1/private/photo-price")
    Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice();

    @POST("/v1/private/pay-photo")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(@Field("price") String price, @Field("to_yunxin_accid") String target);

    @POST("/v1/private/pay-video")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(@Field("price") String price, @Field("to_yunxin_accid") String target);

    @POST("/v1/user/remark")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setRemark(@Field("to_uid") String toUid, @Field("remark") String remark);
}
