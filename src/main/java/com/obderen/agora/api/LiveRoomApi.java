/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the live-room feature calls:
 * rooms, PK battles, calls, gifts, tasks, fan clubs, medals, lotteries, magic cards and pets.
 * Retrofit generates the implementation at runtime, so the interface holds no state and each
 * invocation builds its own request from the annotations. All but two methods return an RxJava
 * Observable wrapping BaseNewRespBean or BaseRespBean, and nothing is sent until a subscriber
 * attaches. The other two return a Call and take a full URL. GET parameters travel as query
 * strings, most POSTs as url-encoded form fields, and uploads as multipart parts.
 */
package com.obderen.agora.api;

import com.obderen.agora.bean.AnchorFightingListInfo;
import com.obderen.agora.bean.AnchorPKListBean;
import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.obderen.agora.bean.CloseRoomInfo;
import com.obderen.agora.bean.DonorListBean;
import com.obderen.agora.bean.EmptyBean;
import com.obderen.agora.bean.FansMainPageRespBean;
import com.obderen.agora.bean.FansResult;
import com.obderen.agora.bean.GameGiftsResp;
import com.obderen.agora.bean.GameTreasureLotteryBean;
import com.obderen.agora.bean.GetFansMemberRespBean;
import com.obderen.agora.bean.GetFansRankListRespBean;
import com.obderen.agora.bean.GetToInviteInfoRespBean;
import com.obderen.agora.bean.GiftBagBean;
import com.obderen.agora.bean.GiftInfoResult;
import com.obderen.agora.bean.JoinClubBean;
import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.obderen.agora.bean.LiveButtonMoreInfo;
import com.obderen.agora.bean.LiveGameBean;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.LiveManagerInfo;
import com.obderen.agora.bean.LiveMatchUserInfo;
import com.obderen.agora.bean.LiveProjectBean;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.obderen.agora.bean.LiveRoomInviteBean;
import com.obderen.agora.bean.LiveRoomOnLineUserListBean;
import com.obderen.agora.bean.LiveRoomRankBean;
import com.obderen.agora.bean.LiveRoomUserInfo;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.obderen.agora.bean.LiveSlideBean;
import com.obderen.agora.bean.LiveTaskBean;
import com.obderen.agora.bean.MagicCardMainResp;
import com.obderen.agora.bean.MedalWithTabBean;
import com.obderen.agora.bean.PKSettingBean;
import com.obderen.agora.bean.PropExchangeBean;
import com.obderen.agora.bean.QiNiuMessageBean;
import com.obderen.agora.bean.RechargeInfoRespBean;
import com.obderen.agora.bean.RewardGiftResp;
import com.obderen.agora.bean.RewardInfo;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.obderen.agora.bean.TreasureGiftBean;
import com.obderen.agora.bean.TrumpetBean;
import com.obderen.agora.bean.UserBlackInfo;
import com.obderen.agora.business.pet.bean.FeedPetsRespBean;
import com.obderen.agora.business.pet.bean.PetsMainInfoResp;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.garvavio.usermanager.event.SweetBreakthroughInfoEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.MedalBean;
import com.garvavio.usermanager.model.UserInfoIndexData;

import java.util.List;
import java.util.Map;

import retrofit2.http.HeaderMap;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Works only through a Retrofit instance with an RxJava 2 call adapter, for the Observable
 * returns, and a converter that can build the response beans. Paths that start with a slash
 * resolve against the host root of that instance's base URL, replacing any path segment the base
 * URL carries.
 */
public interface LiveRoomApi {

    /**
     * 直播间广告和轮播图
     */
    @GET("/v1/live/banner-lists")
    Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getBannerList(@Query("uid") String uid);

    /**
     * 档期头部排名
     */
    @GET("/v1/live/rank-list")
    Observable<BaseNewRespBean<LiveRoomRankBean>> getLiveRankList(
            @Query("anchor_id") String anchor_id,
            @Query("page") int page,
            @Query("type") int type
    );
    /**
     * 直播间任务
     */
    @POST("/v1/task/live")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveTaskBean>>> getLiveTasks(@Field("room_id") int room_id);

    /**
     * 上报直播间任务完成
     */
    @POST("/v1/task/received")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> reportTaskReceived(@Field("task_id") int task_id, @Field("room_id") int room_id);


    /**
     * 领取奖励
     */
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> rewardTask(@Field("task_id") int task_id, @Field("task_type") int task_type);


    /**
     * 礼物打赏
     */
    @POST("/v1/gift/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean> rewardGift(@Field("gift_id") int gift_id, @Field("to_yunxin_accid") String to_yunxin_accid, @Field("num") String num);

    /**
     * 取消通话
     */
    @POST("/v1/chat/un-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> cancelInvite(@Field("type") int type, @Field("from_yunxin_accid") String from_yunxin_accid, @Field("to_yunxin_accid") String to_yunxin_accid, @Field("hang_up") String hang_up);

    /**
     * 确认关闭PK
     */
    @POST("/v1/pk/close-ok")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> confirmPkClose(@Field("pkId") int pkId, @Field("roomid") int roomid);

    /**
     * PK助力
     */
    @POST("/v1/pk/help")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> helpPk(@Field("times") int times, @Field("uid") String uid);

    /**
     * PK Log
     */
    @POST("/v1/pk/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> logPkStep(@Field("pkid") int pkid, @Field("steps") int steps, @Field("log") String log, @Field("userid") int userid, @Field("channelid") String channelid);
    /**
     * PK期间，主播是否连接
     */
    @POST("/v1/pk/connect-status")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> updatePkConnectStatus(@Field("pkId") int pkId, @Field("status") int status);


    /**
     * 修改PK状态
     */
    @POST("/v1/pk/modify")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> modifyPk(@Field("status") int status);


    /**
     * 回应PK邀请
     */
    @POST("/v1/pk/response-invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> respondPkInvite(@Field("pkId") int pkId, @Field("response") int response);

    /**
     * 随机PK玩家
     */
    @GET("/v1/pk/rand-pk-user")
    Observable<BaseNewRespBean<LiveMatchUserInfo>> getRandomPkUser(@Query("is_rank") int is_rank);

    /**
     * 结束PK
     */
    @POST("/v1/pk/finish")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> finishPk(@Field("pkId") int pkId);
    /**
     * 直播间更多按钮列表
     */
    @POST("/v1/live/more")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveButtonMoreInfo>>> getLiveMoreButtons(@Field("is_anchor") int is_anchor);

    /**
     * 更新粉丝团名称
     */
    @POST("/v1/fans/update-name")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> updateFansName(@Field("name") String name);

    /**
     * 初始化直播
     */
    @POST("/v1/live/init")
    Observable<BaseNewRespBean<LiveProjectBean>> initLive();

    /**
     * 创建直播
     */
    @POST("/v1/live/build")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveProjectBean>> buildLive(@Field("title") String title);
    /**
     * 主播端开始直播
     */
    @POST("/v1/live/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveItemBean>> startLive(@Field("record_id") String record_id);

    /**
     * 结束直播
     */
    @POST("/v1/live/close")
    @FormUrlEncoded
    Observable<BaseNewRespBean<CloseRoomInfo>> closeLive(@Field("record_id") String record_id, @Field("close_result") int close_result);
    /**
     * 用户进入直播间
     */
    @POST("/v1/live/join")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveSlideBean>> joinLive(@Field("record_id") String record_id);
    /**
     * 退出直播
     */
    @POST("/v1/live/remove")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> removeLive(@Field("record_id") String record_id);

    /**
     * 用户点红心
     */
    @GET("/v1/live/red-heart")
    Observable<BaseNewRespBean<Void>> sendRedHeart();

    /**
     * 禁言 解除禁言
     */
    @POST("/v1/live/mute")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> muteUser(@Field("record_id") String record_id, @Field("uid") int uid, @Field("behavior") int behavior);

    /**
     * 获取用户信息
     */
    @POST("/v1/live/user-info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomUserInfo>> getLiveUserInfo(@Field("record_id") String record_id, @Field("uid") String userId, @Field("room_id") String roomId);
    /**
     * 设置或取消房管
     */
    @POST("/v1/live/manager")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setLiveManager(@Field("room_id") long roomId, @Field("uid") String userId, @Field("behavior") String behavior);

    /**
     * 获取房管列表
     */
    @GET("/v1/live/manager-list")
    Observable<BaseNewRespBean<List<LiveManagerInfo>>> getManagerList(@Query("room_id") String roomId);

    /**
     * 通话账户信息
     */
    @POST("/v1/chat/account")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> getChatAccount(@Field("roomId") String roomId, @Field("agoraDuration") int agoraDuration, @Field("isHangup") Integer isHangup);

    /**
     * 接听通话
     */
    @POST("/v1/chat/answer")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> answerCall(@Field("roomId") String roomId);

    /**
     * 私聊检测
     */
    @GET("/v1/chat/verification")
    Observable<BaseNewRespBean<CheckCanAvChatResBean>> checkCanAvChat(@Query("callType") String callType, @Query("toUid") int toUid, @Query("attach") String attach);

    /**
     * 取消 拨打
     */
    @POST("v1/chat/un-call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<String>> cancelCall(@Field("roomId") String roomId, @Field("isHangup") Integer isHangup);


    /**
     * 用户直播间在线列表
     */
    @POST("/v1/live/user-list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<List<LiveRoomUserListInfo>>> getLiveUserList(@Field("record_id") String record_id, @Field("page") int page, @Field("behavior") int behavior);

    /**
     * 用户直播间在线列表(新)
     */
    @POST("/v1/live/user-list-new")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getLiveUserListNew(@Field("record_id") String record_id, @Field("page") int page, @Field("behavior") int behavior);


    /**
     * 加关注
     */
    @POST("/v1/home-page/follow")
    @FormUrlEncoded
    Observable<BaseRespBean> followUser(@Field("to_user_id") int to_user_id);
    /**
     * 用户等级提升通知
     */
    @GET("/v1/user/levelup-notice")
    Observable<BaseNewRespBean> noticeLevelUp(@Query("uid") String uid, @Query("old_grade") String old_grade, @Query("user_grade") String user_grade, @Query("room_id") String room_id);

    /**
     * 通话日志
     */
    @POST("/v1/chat/log")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> reportChatLog(@Field("call_id") String call_id, @Field("steps") String steps, @Field("log") String log);
    /**
     * 转盘礼物列表
     */

    @POST("/v1/turntable/list")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GameGiftsResp>> getTurntableList(@Field("scene") int scene);
    /**
     * 主播礼物墙
     */

    @POST("/v1/gift/gift-wall")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GiftInfoResult>> getGiftWall(@Field("uid") String uid);

    /**
     * 获取喇叭数
     */
    @GET("/v1/gift/get-horn-num")
    Observable<BaseNewRespBean<List<TrumpetBean>>> getHornNum(@Query("anchor_id") String anchor_id);

    /**
     * 发送喇叭提交接口
     */
    @POST("/v1/gift/horn-use")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Object>> useHorn(@Field("id") int id, @Field("msg") String msg, @Field("room_id") String room_id);
    /**
     * Posts with no parameters and no form encoding, so Retrofit sends an empty request body. The
     * reply is parsed into PropExchangeBean, the same type exchangeProp returns.
     */
    @POST("/v1/prop-exchange/list")
    Observable<BaseNewRespBean<PropExchangeBean>> getPropExchangeList();

    /**
     * The Java parameter exchangeId is sent under the form key exchange_id. The reply uses the
     * same PropExchangeBean type as getPropExchangeList.
     */
    @POST("/v1/prop-exchange/exchange")
    @FormUrlEncoded
    Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(@Field("exchange_id") int exchangeId);

    /**
     * Sends aId as the form field a_id and parses the reply as RechargeInfoRespBean, the type
     * getRechargeInfo also returns.
     */
    @POST("/v1/task/recharge-reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeReward(@Field("a_id") String aId);
    /**
     * 直播间，点关注
     */

    @POST("/v1/live/follow")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> followLive(@Field("record_id") String record_id, @Field("uid") String uid, @Field("behavior") int behavior);

    /**
     * behavior is passed through as a raw int with no check on this side, like the behavior fields
     * of followLive and muteUser. Its meaning rests entirely with the server.
     */
    @POST("/v1/user/black")
    @FormUrlEncoded
    Observable<BaseNewRespBean<EmptyBean>> setUserBlack(@Field("to_user_id") String to_user_id, @Field("behavior") int behavior);

    /**
     * 直播间感谢
     */
    @POST("/v1/live/thank")
    @FormUrlEncoded
    Observable<BaseNewRespBean> thankLive(@Field("msg") String msg);

    /**
     * 黑名单列表
     */
    @GET("/v1/user/black-list")
    Observable<BaseNewRespBean<List<UserBlackInfo>>> getBlackList(@Query("page") int page);

    /**
     * Sends only the anchor id. The payload type is Void, so no data is expected beyond the
     * response wrapper itself.
     */
    @POST("/v1/fans/quit-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> quitFansClub(@Field("anchor_id") String anchor_id);

    /**
     * The Java parameter priceId maps to the form key price_id. Both id and priceId are plain ints
     * with no default, so the caller must supply them alongside the anchor id.
     */
    @POST("/v1/fans/join-club")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> joinFansClub(@Field("anchor_id") String anchor_id, @Field("id") int id, @Field("price_id") int priceId);

    /**
     * 踢出粉丝团
     */
    @POST("/v1/fans/kick-fans")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> kickFans(@Field("uids[]") List<Integer> uids);

    /**
     * 任务
     */
    @POST("/v1/task/info")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(@Field("scene") int scene);

    /**
     * Parameterless GET returning AnchorTaskInfo, the same type as getAnchorTaskInfo below but
     * from a different path. Callers pick between the two by method, since no argument tells them
     * apart.
     */
    @GET("/v1/task/jy-anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getJyAnchorTaskInfo();

    /**
     * Same response type as getJyAnchorTaskInfo. No anchor id is sent in either the URL or the
     * body.
     */
    @GET("/v1/task/anchor-info")
    Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTaskInfo();

    /**
     * Posts to the same /v1/task/reward path as rewardTask, but sends scene and task_id instead of
     * task_id and task_type. It parses a TaskInfoRespBean rather than Void, so the two methods
     * differ only in form fields and expected payload.
     */
    @POST("/v1/task/reward")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TaskInfoRespBean>> claimTaskReward(@Field("scene") int scene, @Field("task_id") int task_id);

    /**
     * Pairs with followUser: both use the BaseRespBean wrapper rather than BaseNewRespBean, and
     * both send the target as the int form field to_user_id.
     */
    @POST("/v1/home-page/cancel-follow")
    @FormUrlEncoded
    Observable<BaseRespBean> cancelFollow(@Field("to_user_id") int to_user_id);
    /**
     * Takes no parameters. The payload type UserInfoIndexData comes from the user manager model
     * package rather than this module's bean package.
     */
    @GET("/v1/user/info")
    Observable<BaseNewRespBean<UserInfoIndexData>> getUserInfo();

    /**
     * The anchor id travels as a query string, and the reply is parsed as a list of
     * LeaveRecommendAnchorBean.
     */
    @GET("/v1/follow/leave-live-recommend")
    Observable<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> getLeaveRecommendAnchors(@Query("anchor_id") String anchor_id);

    /**
     * Returns medals grouped into MedalWithTabBean entries, whereas the series and check endpoints
     * below return flat MedalBean lists.
     */
    @GET("/v1/medal/info")
    Observable<BaseNewRespBean<List<MedalWithTabBean>>> getMedalInfo();

    /**
     * Both uid and sub_type are query strings. Retrofit skips a query parameter whose value is
     * null, so passing null for sub_type sends only uid.
     */
    @GET("/v1/medal/series-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalSeriesLists(@Query("uid") String uid, @Query("sub_type") String sub_type);

    // 勋章检测列表
    @GET("/v1/medal/check-lists")
    Observable<BaseNewRespBean<List<MedalBean>>> getMedalCheckLists(@Query("uid") String uid);

    /**
     * 使用勋章
     */
    @POST("/v1/medal/use-medal")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> useMedal(@Field("id") String id);

    /**
     * 获取h5Game列表
     */
    @GET("/v1/live/h5game-lists")
    Observable<BaseNewRespBean<List<LiveGameBean>>> getH5GameList();

    /**
     * 档期流水单主播心愿
     */
    @GET("/v1/live-lottery/main-info")
    Observable<BaseNewRespBean<AnchorWishRecordInfo>> getWishMainInfo();

    /**
     * 档期流水单主播选取奖品
     */
    @GET("/v1/live-lottery/list")
    Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> getWishSelectList(@Query("scene") String scene, @Query("gift_id") String gift_id);

    /**
     * 档期流水單主播选取完奖品提交
     */
    @POST("/v1/live-lottery/set-draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<Void>> setLotteryDraw(@Field("prize_id") String prize_id, @Field("prize_num") String prize_num, @Field("scope") String scope, @Field("join_type") String join_type, @Field("join_gift_id") String join_gift_id, @Field("open_gift_num") String open_gift_num, @Field("delay_time") String delay_time, @Field("join_second_gift_id") String join_second_gift_id);

    /**
     * 礼包抽取
     */
    @POST("/v1/gift-bag/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<GiftBagBean>> drawGiftBag(@Field("type") int type);

    /**
     * The Java parameter named uid is sent as the form field to_uid, the user being invited. type
     * and anchorType go as ints under type and anchor_type.
     */
    @POST("/v1/pk/invite")
    @FormUrlEncoded
    Observable<BaseNewRespBean<LiveRoomInviteBean>> invitePk(@Field("to_uid") String uid, @Field("type") int type, @Field("anchor_type") int anchorType);

    /**
     * Parameterless GET parsed into PKSettingBean. Nothing in the URL identifies the anchor.
     */
    @GET("/v1/pk/check-pk-status")
    Observable<BaseNewRespBean<PKSettingBean>> checkPkStatus();

    /**
     * 主播端-- pk助力主播列表
     */
    @GET("/v1/pk/donor-list")
    Observable<BaseNewRespBean<DonorListBean>> getPkDonorList(@Query("pkId") int pkId, @Query("anchorId") int anchorId);

    /**
     * Paged by an int page query. anchor_type is sent under the snake_case key, while the Java
     * parameter is anchorType.
     */
    @GET("/v1/pk/pk-user-list")
    Observable<BaseNewRespBean<AnchorPKListBean>> getPkUserList(@Query("page") int page, @Query("anchor_type") int anchorType);

    /**
     * Paged by the int page query alone, with the reply parsed into AnchorFightingListInfo.
     */
    @GET("/v1/pk/pk-record")
    Observable<BaseNewRespBean<AnchorFightingListInfo>> getPkRecord(@Query("page") int page);

    @Streaming
    @GET
    Call<ResponseBody> fetchByUrl(@Url String url);

    /**
     * 粉丝团排行信息
     */
    @GET("/v1/fans/rank-info")
    Observable<BaseNewRespBean<GetFansRankListRespBean>> getFansRankInfo(@Query("anchor_id") String anchor_id);

    /**
     * Shares the /v1/fans/member-info path with getFansMemberList below, but takes page as a long
     * and parses GetFansMemberRespBean instead of FansResult. Both send anchor_id and page as
     * query strings.
     */
    @GET("/v1/fans/member-info")
    Observable<BaseNewRespBean<GetFansMemberRespBean>> getFansMemberPage(@Query("anchor_id") String anchor_id, @Query("page") long page);

    /**
     * The caller supplies the parts ready-built, each carrying its own name and content. The raw
     * BaseNewRespBean return type leaves the payload untyped.
     */
    @Multipart
    @POST("/v1/chat/score")
    Observable<BaseNewRespBean> submitChatScore(
            @Part List<MultipartBody.Part> parts
    );

    /**
     * 设置直播封面
     */
    @Multipart
    @POST("/v1/live/set-cover")
    Observable<BaseNewRespBean<String>> setLiveCover(@Part MultipartBody.Part cover);

    @POST
    Call<QiNiuMessageBean> uploadToQiniu(
            @Url String url,
            @HeaderMap Map<String, String> parameters,
            @Body RequestBody body
    );

    /**
     * The anchor id goes as a query string, and the reply is parsed into FansMainPageRespBean.
     */
    @GET("/v1/fans/info")
    Observable<BaseNewRespBean<FansMainPageRespBean>> getFansInfo(@Query("anchor_id") String anchor_id);

    /**
     * Same endpoint as getFansMemberPage, but with an int page. Because both exist, any change to
     * the server reply must be mirrored in both FansResult and GetFansMemberRespBean.
     */
    @GET("/v1/fans/member-info")
    Observable<BaseNewRespBean<FansResult>> getFansMemberList(@Query("anchor_id") String anchor_id, @Query("page") int page);

    /**
     * Sends five form fields, all ints except ext, which is a free string. The reply type
     * AgoraCallInfoData comes from the message center bean package rather than this one.
     */
    @POST("/v1/chat/call")
    @FormUrlEncoded
    Observable<BaseNewRespBean<AgoraCallInfoData>> startAgoraCall(@Field("total_call_id") int total_call_id, @Field("toUid") int toUid, @Field("callType") int callType, @Field("autoType") int autoType, @Field("ext") String ext);

    /**
     * 幸运转盘
     */
    @POST("/v1/turntable/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<RewardGiftResp>> drawTurntable(@Field("scene") int scene, @Field("num") int num, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * 获取宝箱类型列表
     */
    @POST("/v1/lottery-activity/list")
    Observable<BaseNewRespBean<GameTreasureLotteryBean>> getLotteryActivityList();

    /**
     * 宝箱抽奖
     */
    @POST("/v1/lottery-activity/draw")
    @FormUrlEncoded
    Observable<BaseNewRespBean<TreasureGiftBean>> drawTreasureLottery(@Field("scene") int scene, @Field("num") int num, @Field("to_yunxin_accid") String to_yunxin_accid, @Field("aid") int aid);
    /**
     * Sends the same kind of data that cancelInvite posts as form fields, but here call_type and
     * from_yunxin_accid travel as query strings on a GET.
     */
    @GET("/v1/chat/invite-info")
    Observable<BaseNewRespBean<GetToInviteInfoRespBean>> getInviteInfo(@Query("call_type") int call_type, @Query("from_yunxin_accid") String from_yunxin_accid);

    /**
     * 魔法卡
     */
    @POST("/v1/magic-card/index")
    Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardIndex();

    /**
     * Every magic card call except getMagicCardIndex sends scene and to_yunxin_accid as form
     * fields. All five magic card methods parse their reply into MagicCardMainResp.
     */
    @POST("/v1/magic-card/start")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> startMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * Takes the same form fields and returns the same reply type as startMagicCard; only the path
     * differs.
     */
    @POST("/v1/magic-card/perspective")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> getMagicCardPerspective(@Field("scene") int scene, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * card_ids is a single string field, not a repeated key like kickFans's uids[]. To send
     * several ids, the caller must first join them into that one string.
     */
    @POST("/v1/magic-card/flip-card")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> flipMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String to_yunxin_accid, @Field("card_ids") String card_ids);
    /**
     * Uses the same field set as startMagicCard and getMagicCardPerspective, and again replies
     * with MagicCardMainResp.
     */
    @POST("/v1/magic-card/refresh")
    @FormUrlEncoded
    Observable<BaseNewRespBean<MagicCardMainResp>> refreshMagicCard(@Field("scene") int scene, @Field("to_yunxin_accid") String to_yunxin_accid);

    /**
     * 获取充值助力界面信息
     */
    @GET("/v1/task/recharge-info")
    Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo();

    /**
     * type is sent as a String query value, and the reply is a list of JoinClubBean.
     */
    @GET("/v1/fans/join-info")
    Observable<BaseNewRespBean<List<JoinClubBean>>> getJoinClubInfo(@Query("type") String type);


    /**
     * The anchor id goes as a query string. The reply type PetsMainInfoResp comes from the pet
     * business bean package.
     */
    @GET("/v1/pet/main-info")
    Observable<BaseNewRespBean<PetsMainInfoResp>> getPetMainInfo(@Query("anchor_id") String anchor_id);

    /**
     * All four form fields are strings, including num, so the caller must convert numeric values
     * to text before the call. The reply is parsed into FeedPetsRespBean from the pet bean
     * package.
     */
    @POST("/v1/pet/feed")
    @FormUrlEncoded
    Observable<BaseNewRespBean<FeedPetsRespBean>> feedPet(@Field("pet_type") String pet_type, @Field("anchor_id") String anchor_id, @Field("send_gift_id") String send_gift_id, @Field("num") String num);

    /**
     * The payload is parsed straight into SweetBreakthroughInfoEvent, a class from the user
     * manager event package, so its fields must match what this endpoint returns.
     */
    @GET("/v1/live/sweetpass-now")
    Observable<BaseNewRespBean<SweetBreakthroughInfoEvent>> getSweetPassNow();

    /**
     * Parameterless GET parsed into RewardInfo. Its path sits under prop-exchange like
     * getPropExchangeList, but it uses GET rather than POST.
     */
    @GET("/v1/prop-exchange/mifen-list")
    Observable<BaseNewRespBean<RewardInfo>> getMifenList();
}
