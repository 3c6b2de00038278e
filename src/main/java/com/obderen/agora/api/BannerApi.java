package com.obderen.agora.api;

import com.obderen.agora.bean.AnchorFightingListInfo;
import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.obderen.agora.bean.DonorListBean;
import com.obderen.agora.bean.EmptyBean;
import com.obderen.agora.bean.FansMainPageRespBean;
import com.obderen.agora.bean.FansResult;
import com.obderen.agora.bean.GameGiftsResp;
import com.obderen.agora.bean.GetFansMemberRespBean;
import com.obderen.agora.bean.GetFansRankListRespBean;
import com.obderen.agora.bean.GetToInviteInfoRespBean;
import com.obderen.agora.bean.GiftBagBean;
import com.obderen.agora.bean.GiftInfoResult;
import com.obderen.agora.bean.JoinClubBean;
import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.obderen.agora.bean.LiveGameBean;
import com.obderen.agora.bean.LiveManagerInfo;
import com.obderen.agora.bean.LiveMatchUserInfo;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.obderen.agora.bean.LiveRoomInviteBean;
import com.obderen.agora.bean.LiveRoomOnLineUserListBean;
import com.obderen.agora.bean.LiveRoomRankBean;
import com.obderen.agora.bean.LiveRoomUserInfo;
import com.obderen.agora.bean.MagicCardMainResp;
import com.obderen.agora.bean.PKSettingBean;
import com.obderen.agora.bean.PropExchangeBean;
import com.obderen.agora.bean.RechargeInfoRespBean;
import com.obderen.agora.bean.RewardGiftResp;
import com.obderen.agora.bean.RewardInfo;
import com.obderen.agora.bean.TaskInfoRespBean;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.valdania.network.NetworkClient;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * Static facade over {@link LiveRoomApi}: each call runs on the IO scheduler and answers on the main thread.
 * The callers know several endpoints under short names (process, buildParams, endpoint, pageKey, token, path,
 * getService); each is matched to its endpoint by its parameters and the reply its caller reads.
 */
public class BannerApi {

    private static final BannerApi INSTANCE = new BannerApi();

    public static BannerApi getInstance() {
        return INSTANCE;
    }

    public static LiveRoomApi getApiService() {
        return NetworkClient.getInstance().create(LiveRoomApi.class);
    }

    private static <T> Observable<T> io(Observable<T> call) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // ---- live room ----

    /** Room banners (/v1/live/banner-lists). */
    public static Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> process(String uid) {
        return io(getApiService().getBannerList(uid));
    }

    /** The viewer's card in a room (/v1/live/user-info). */
    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> process(String roomId, String userId, String recordId) {
        return io(getApiService().getLiveUserInfo(recordId, userId, roomId));
    }

    /** The room owner's info for the viewer entering (/v1/live/user-info). */
    public static Observable<BaseNewRespBean<LiveRoomUserInfo>> getBanners(String userId, String selfId, String roomId) {
        return io(getApiService().getLiveUserInfo(selfId, userId, roomId));
    }

    /** Set or remove a room manager (/v1/live/manager). */
    public static Observable<BaseNewRespBean<Void>> buildParams(long roomId, String userId, String behavior) {
        return io(getApiService().setLiveManager(roomId, userId, behavior));
    }

    public static Observable<BaseNewRespBean<Void>> setUserMute(long roomId, String userId, String behavior) {
        return buildParams(roomId, userId, behavior);
    }

    /** Blacklist a user (/v1/user/black). */
    public static Observable<BaseNewRespBean<EmptyBean>> endpoint(String toUserId, int behavior) {
        return io(getApiService().setUserBlack(toUserId, behavior));
    }

    /** Mute a user in the room (/v1/live/mute). */
    public static Observable<BaseNewRespBean<EmptyBean>> pageKey(String recordId, int uid, int behavior) {
        return io(getApiService().muteUser(recordId, uid, behavior));
    }

    public static Observable<BaseNewRespBean<List<LiveManagerInfo>>> getRoomManagers(String roomId) {
        return io(getApiService().getManagerList(roomId));
    }

    public static Observable<BaseNewRespBean<LiveRoomRankBean>> getRankList(String anchorId, int page, int type) {
        return io(getApiService().getLiveRankList(anchorId, page, type));
    }

    public static Observable<BaseNewRespBean<LiveRoomOnLineUserListBean>> getOnlineUsers(String recordId, int page, int behavior) {
        return io(getApiService().getLiveUserListNew(recordId, page, behavior));
    }

    /** An anchor's gift wall (/v1/gift/gift-wall). */
    public static Observable<BaseNewRespBean<GiftInfoResult>> getGiftInfo(String uid) {
        return io(getApiService().getGiftWall(uid));
    }

    public static Observable<BaseNewRespBean<List<LeaveRecommendAnchorBean>>> getLeaveRecommend(String anchorId) {
        return io(getApiService().getLeaveRecommendAnchors(anchorId));
    }

    public static Observable<BaseNewRespBean> postThankMessage(String msg) {
        return io(getApiService().thankLive(msg));
    }

    /** Upload a room cover (/v1/live/set-cover). */
    public static Observable<BaseNewRespBean<String>> uploadFile(MultipartBody.Part cover) {
        return io(getApiService().setLiveCover(cover));
    }

    // ---- follow ----

    public static Observable<BaseRespBean> follow(int uid) {
        return io(getApiService().followUser(uid));
    }

    public static Observable<BaseRespBean> follow(String uid) {
        return follow(Integer.parseInt(uid));
    }

    public static Observable<BaseRespBean> unfollow(int uid) {
        return io(getApiService().cancelFollow(uid));
    }

    public static Observable<BaseRespBean> unfollow(String uid) {
        return unfollow(Integer.parseInt(uid));
    }

    public static Observable<BaseRespBean> followUser(int uid) {
        return follow(uid);
    }

    public static Observable<BaseRespBean> unfollowUser(int uid) {
        return unfollow(uid);
    }

    /** Follow the other side of a call. */
    public static Observable<BaseRespBean> restoreCall(int uid) {
        return follow(uid);
    }

    /** Unfollow the other side of a call. */
    public static Observable<BaseRespBean> cancelCall(int uid) {
        return unfollow(uid);
    }

    // ---- PK ----

    public static Observable<BaseNewRespBean<Void>> respondPkInvite(int pkId, int response) {
        return io(getApiService().respondPkInvite(pkId, response));
    }

    public static Observable<BaseNewRespBean<List<LiveGameBean>>> token() {
        return io(getApiService().getH5GameList());
    }

    public static Observable<BaseNewRespBean<DonorListBean>> endpoint(int pkId, int anchorId) {
        return io(getApiService().getPkDonorList(pkId, anchorId));
    }

    public static Observable<BaseNewRespBean<PKSettingBean>> getPkSetting() {
        return io(getApiService().checkPkStatus());
    }

    public static Observable<BaseNewRespBean<Void>> setPkFlag(int status) {
        return io(getApiService().modifyPk(status));
    }

    public static Observable<BaseNewRespBean<LiveMatchUserInfo>> getService(int isRank) {
        return io(getApiService().getRandomPkUser(isRank));
    }

    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> invite(String uid, int type, int anchorType) {
        return io(getApiService().invitePk(uid, type, anchorType));
    }

    public static Observable<BaseNewRespBean<LiveRoomInviteBean>> invitePk(String uid, int type, int anchorType) {
        return invite(uid, type, anchorType);
    }

    public static Observable<BaseNewRespBean<Void>> helpPk(int times, String uid) {
        return io(getApiService().helpPk(times, uid));
    }

    public static Observable<BaseNewRespBean<AnchorFightingListInfo>> getAnchorFightingList(int page) {
        return io(getApiService().getPkRecord(page));
    }

    // ---- tasks and rewards ----

    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskList(int scene) {
        return io(getApiService().getTaskInfo(scene));
    }

    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(int scene) {
        return getTaskList(scene);
    }

    /** Claim a task's reward (/v1/task/reward). */
    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskInfo(int scene, int taskId) {
        return io(getApiService().claimTaskReward(scene, taskId));
    }

    public static Observable<BaseNewRespBean<TaskInfoRespBean>> getTaskList(int scene, int taskId) {
        return getTaskInfo(scene, taskId);
    }

    public static Observable<BaseNewRespBean<AnchorTaskInfo>> getAnchorTasks() {
        return io(getApiService().getAnchorTaskInfo());
    }

    public void getAnchorTasks(Observer<BaseNewRespBean<AnchorTaskInfo>> observer) {
        getAnchorTasks().subscribe(observer);
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getTaskReward(String aId) {
        return io(getApiService().getRechargeReward(aId));
    }

    public static Observable<BaseNewRespBean<RechargeInfoRespBean>> getRechargeInfo() {
        return io(getApiService().getRechargeInfo());
    }

    public static Observable<BaseNewRespBean<PropExchangeBean>> exchangeProp(int exchangeId) {
        return io(getApiService().exchangeProp(exchangeId));
    }

    public static Observable<BaseNewRespBean<RewardInfo>> getRewardInfo() {
        return io(getApiService().getMifenList());
    }

    public static Observable<BaseNewRespBean<GiftBagBean>> getGiftBag(int type) {
        return io(getApiService().drawGiftBag(type));
    }

    // ---- fans club ----

    public static Observable<BaseNewRespBean<FansMainPageRespBean>> getFansMainPage(String anchorId) {
        return io(getApiService().getFansInfo(anchorId));
    }

    public static Observable<BaseNewRespBean<FansResult>> fetchFans(String anchorId, int page) {
        return io(getApiService().getFansMemberList(anchorId, page));
    }

    public static Observable<BaseNewRespBean<GetFansMemberRespBean>> buildParams(String anchorId, long page) {
        return io(getApiService().getFansMemberPage(anchorId, page));
    }

    public static Observable<BaseNewRespBean<Void>> removeFans(List<Integer> uids) {
        return io(getApiService().kickFans(uids));
    }

    public static Observable<BaseNewRespBean<Void>> modifyName(String name) {
        return io(getApiService().updateFansName(name));
    }

    public static Observable<BaseNewRespBean<List<JoinClubBean>>> token(String type) {
        return io(getApiService().getJoinClubInfo(type));
    }

    public static Observable<BaseNewRespBean<List<JoinClubBean>>> getToken(String type) {
        return token(type);
    }

    public static Observable<BaseNewRespBean<Void>> path(String anchorId, int id, int priceId) {
        return io(getApiService().joinFansClub(anchorId, id, priceId));
    }

    public static Observable<BaseNewRespBean<Void>> getJoinTeam(String anchorId, int id, int priceId) {
        return path(anchorId, id, priceId);
    }

    public static Observable<BaseNewRespBean<GetFansRankListRespBean>> getFansRankList(String anchorId) {
        return io(getApiService().getFansRankInfo(anchorId));
    }

    public static Observable<BaseNewRespBean<Void>> quitClub(String anchorId) {
        return io(getApiService().quitFansClub(anchorId));
    }

    // ---- wish lottery ----

    public static Observable<BaseNewRespBean<List<AnchorWishSelectInfo>>> requestSelectInfos(String scene, String giftId) {
        return io(getApiService().getWishSelectList(scene, giftId));
    }

    // ---- games ----

    /** Turntable prizes (/v1/turntable/list). */
    public static Observable<BaseNewRespBean<GameGiftsResp>> process(int scene) {
        return io(getApiService().getTurntableList(scene));
    }

    public static Observable<BaseNewRespBean<RewardGiftResp>> drawGift(int scene, int num, String toAccid) {
        return io(getApiService().drawTurntable(scene, num, toAccid));
    }

    /** Send a gift (/v1/gift/reward). */
    public static Observable<BaseNewRespBean> process(int giftId, String toAccid, String num) {
        return io(getApiService().rewardGift(giftId, toAccid, num));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> getCardList() {
        return io(getApiService().getMagicCardIndex());
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> drawCard(int scene, String toAccid) {
        return io(getApiService().startMagicCard(scene, toAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> drawNextCard(int scene, String toAccid) {
        return io(getApiService().refreshMagicCard(scene, toAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> unlockCard(int scene, String toAccid) {
        return io(getApiService().getMagicCardPerspective(scene, toAccid));
    }

    public static Observable<BaseNewRespBean<MagicCardMainResp>> receiveReward(int scene, String toAccid, String cardIds) {
        return io(getApiService().flipMagicCard(scene, toAccid, cardIds));
    }

    // ---- 1:1 calls ----

    /** Rate a finished call (/v1/chat/score). */
    public static Observable<BaseNewRespBean> process(List<MultipartBody.Part> parts) {
        return io(getApiService().submitChatScore(parts));
    }

    public static Observable<BaseNewRespBean<AgoraCallInfoData>> startCall(int callType, int toUid, int autoType, String ext) {
        return io(getApiService().startAgoraCall(0, toUid, callType, autoType, ext));
    }

    /** Settle a call that was talked (/v1/chat/account). */
    public static Observable<BaseNewRespBean<String>> reportCallEnd(String roomId, int duration, Integer isHangup) {
        return io(getApiService().getChatAccount(roomId, duration, isHangup));
    }

    public static Observable<BaseNewRespBean<String>> reportCallCanceled(String roomId, Integer isHangup) {
        return io(getApiService().cancelCall(roomId, isHangup));
    }

    /** Answer a call (/v1/chat/answer). */
    public static Observable<BaseNewRespBean<String>> getRoomStatus(String roomId) {
        return io(getApiService().answerCall(roomId));
    }

    public static Observable<BaseNewRespBean<Void>> uploadCallLog(String callId, String steps, String log) {
        return io(getApiService().reportChatLog(callId, steps, log));
    }

    public static Observable<BaseNewRespBean<Void>> rejectCall(int type, String fromAccid, String toAccid, String hangUp) {
        return io(getApiService().cancelInvite(type, fromAccid, toAccid, hangUp));
    }

    public static Observable<BaseNewRespBean<GetToInviteInfoRespBean>> getToInviteInfo(int callType, String fromAccid) {
        return io(getApiService().getInviteInfo(callType, fromAccid));
    }

    public static Observable<BaseNewRespBean<CheckCanAvChatResBean>> checkCanAvChat(String callType, int toUid, String attach) {
        return io(getApiService().checkCanAvChat(callType, toUid, attach));
    }
}
