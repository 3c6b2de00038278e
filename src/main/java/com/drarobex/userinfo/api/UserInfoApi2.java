package com.drarobex.userinfo.api;

import static com.gardalix.StringResolver.resolve;

import com.drarobex.userinfo.bean.AboutDataResult;
import com.drarobex.userinfo.bean.BackPackPropItemBean;
import com.drarobex.userinfo.bean.BackpackBean;
import com.drarobex.userinfo.bean.BlackListResBean;
import com.drarobex.userinfo.bean.EmptyBean;
import com.drarobex.userinfo.bean.GetAvchatGiftListResp;
import com.drarobex.userinfo.bean.GetAuthLiveInfoRespBean;
import com.drarobex.userinfo.bean.GetAuthRealNameUserinfoRespBean;
import com.drarobex.userinfo.bean.GetAuthenInfoRespBean;
import com.drarobex.userinfo.bean.VerifyBean;
import com.ixlavan.base.bean.GetUpdateImageRespBean;
import com.valdania.network.exception.BaseNetworkException;
import com.drarobex.userinfo.bean.GetBalanceDetailsResp;
import com.drarobex.userinfo.bean.GetCallListsItemResp;
import com.drarobex.userinfo.bean.GetUserItemDataResp;
import com.drarobex.userinfo.bean.GetVideoFileNameFromAuthRespBean;
import com.drarobex.userinfo.bean.GoodMobileRespBean;
import com.drarobex.userinfo.bean.MiLiIncomeDetailBean;
import com.drarobex.userinfo.bean.MiLiJSDetailBean;
import com.drarobex.userinfo.constants.IncomeType;
import com.drarobex.userinfo.bean.ResourceInfo;
import com.drarobex.userinfo.bean.Tags;
import com.drarobex.userinfo.bean.TrickInfo;
import com.drarobex.userinfo.bean.UploadReportPhotoResBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The user module's requests as the screens call them: the instance methods take the screen's transformer,
 * the static ones come back on the main thread already.
 */
public class UserInfoApi2 {

    private static final UserInfoApi2 INSTANCE = new UserInfoApi2();

    public static UserInfoApi2 getInstance() {
        return INSTANCE;
    }

    public static UserInfoApi2 getApi() {
        return INSTANCE;
    }

    static UserInfoApi service() {
        return NetworkClient.getInstance().create(UserInfoApi.class);
    }

    private static <T> Observable<T> onMain(Observable<T> call) {
        return call.compose(ApiParams.<T>process());
    }

    /** The account settings. */
    public <T> Observable<T> getUserInfo(ObservableTransformer<Object, T> transformer) {
        return service().getSystemUserData().compose(transformer);
    }

    /** The "Me" page's user data. */
    public <T> Observable<T> getIndexUserInfo(ObservableTransformer<Object, T> transformer) {
        return service().getUserInfo().compose(transformer);
    }

    public <T> Observable<T> getUserLevel(ObservableTransformer<Object, T> transformer) {
        return service().getUserLevelExp().compose(transformer);
    }

    /** One page of the users I follow (/v1/user/follow-list). */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFollowList(int page) {
        return service().getFollowList(page);
    }

    /** One page of my fans (/v1/user/fans-list). */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFansList(int page) {
        return service().getFansList(page);
    }

    /** One page of my visitors (/v1/user/visit-list). */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getVisitList(int page) {
        return service().getVisitList(page);
    }

    /** One page of my footprints, the users I visited (/v1/user/foot-list). */
    public static Observable<BaseNewRespBean<GetUserItemDataResp>> getFootList(int page) {
        return service().getFootList(page);
    }

    /** Removes the footprints on a user (/v1/user/delete-foot). */
    public static Observable<BaseNewRespBean> deleteFoot(int userId) {
        return service().deleteFoot(userId);
    }

    public <T> Observable<T> getYoungPassword(ObservableTransformer<Object, T> transformer) {
        return service().getYoungPassword().compose(transformer);
    }

    public <T> Observable<T> getYoungVideoList(ObservableTransformer<Object, T> transformer) {
        return service().getYoungVideoLists().compose(transformer);
    }

    /** Contact lock: 1 on, 2 off. */
    public static Observable<BaseNewRespBean> updateContactStatus(int status) {
        return service().updateSetting(String.valueOf(status), resolve(""));
    }

    /** Do not disturb: 2 on, 1 off. */
    public static Observable<BaseNewRespBean> updateDisturb(int status) {
        return service().updateSetting(String.valueOf(status), resolve(""));
    }

    /** The clan member's invisibility: 1 on, 2 off. */
    public static Observable<BaseNewRespBean> updateHideStatus(int status) {
        return service().updateSetting(String.valueOf(status), resolve(""));
    }

    /** Turns youth mode on or off; the status is the value the password page passes. */
    public static Observable<BaseRespBean> switchYoungMode(String status) {
        return onMain(service().setYoungStatus(status));
    }

    public static Observable<BaseRespBean> setYoungPassword(String password) {
        return onMain(service().setYoungPassword(password));
    }

    public static Observable<BaseRespBean> updatePassword(String oldPassword, String newPassword) {
        return onMain(service().changePassword(oldPassword, newPassword));
    }

    /** The About page's data (/v1/init/start); the caller adds its transformer. */
    public static Observable<BaseNewRespBean<AboutDataResult>> getAboutData() {
        return service().getInitStart();
    }

    /** Saves the WeChat number shown to others (/v1/user/setting). */
    public static Observable<BaseNewRespBean> bindWechat(String wechat) {
        return service().updateSetting(wechat, resolve(""));
    }

    /** Saves the QQ number shown to others (/v1/user/setting). */
    public static Observable<BaseNewRespBean> bindQq(String qq) {
        return service().updateSetting(qq, resolve(""));
    }

    /** Sends the feedback text, the contact number and the uploaded photos' addresses. */
    public static Observable<BaseRespBean> feedback(String contact, String content, String images) {
        return onMain(service().sendFeedback(contact, content, images));
    }

    /** Uploads one feedback photo from the device (/v1/upload/report). */
    public static Observable<BaseNewRespBean<UploadReportPhotoResBean>> uploadReportPhoto(String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse(resolve("")), file);
        return onMain(service().uploadReport(MultipartBody.Part.createFormData(resolve(""), file.getName(), body)));
    }

    /** The profile page's data (/v1/user/modify-info). */
    public <T> Observable<T> getModifyInfo(ObservableTransformer<Object, T> transformer) {
        return service().getModifyInfo2().compose(transformer);
    }

    /** Changes one field of the profile (/v1/user/setting): the value, then the field's name. */
    public static Observable<BaseNewRespBean> updateProfile(String value) {
        return service().updateSetting(value, resolve(""));
    }

    public static Observable<BaseRespBean> uploadAvatar(String path) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse(resolve("")), file);
        return service().uploadAvatar(MultipartBody.Part.createFormData(resolve(""), file.getName(), body));
    }

    /** The album page's photos. */
    public static UserInfoApi2 getService() {
        return INSTANCE;
    }

    public <T> Observable<T> getAlbums(ObservableTransformer<Object, T> transformer) {
        return service().getAlbumInit().compose(transformer);
    }

    /** The tags of a kind (1 occupations). */
    public static Observable<BaseNewRespBean<List<Tags>>> getService(int type) {
        return service().getTagsList(type);
    }

    /** Saves settings sent as multipart fields (/v1/user/setting). */
    public static Observable<BaseRespBean> process(List<MultipartBody.Part> parts) {
        return onMain(service().updateUserSetting(parts));
    }

    /** Uploads the album: kept photos by id and address, new ones as files (/v1/upload/album). */
    public static Observable<BaseRespBean> uploadPhotos(List<MultipartBody.Part> parts) {
        return onMain(service().uploadAlbum(parts));
    }

    /** One page of the call history (/v1/chat/list). */
    public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getCallLists(int page) {
        return service().getChatList(page);
    }

    /** One page of the missed calls (/v1/chat/un-call-list). */
    public static Observable<BaseNewRespBean<List<GetCallListsItemResp.CallListsItem>>> getUnCallLists(int page) {
        return service().getUnCallList(page);
    }

    /** The anchor's greeting templates (/v1/anchor-chat/list). */
    public static Observable<BaseNewRespBean<List<TrickInfo>>> getTrickList() {
        return onMain(service().getTrickInfoList());
    }

    public static Observable<BaseNewRespBean<TrickInfo>> deleteTrick(int id) {
        return onMain(service().deleteAnchorTpl(id));
    }

    public static Observable<BaseNewRespBean<TrickInfo>> getTrickDetail(int id) {
        return onMain(service().getAnchorChatInfo(id));
    }

    /** Saves a template: its id (0 for a new one), title, interval and the ids of its pieces. */
    public static Observable<BaseNewRespBean<TrickInfo>> saveTrick(int tplid, String title, int interval,
                                                                   List<Integer> records) {
        return onMain(service().updateAnchorChat(tplid, title, interval, records));
    }

    /** Saves a text piece (id 0 for a new one). */
    public static Observable<BaseNewRespBean<ResourceInfo>> updateText(int id, String text) {
        return onMain(service().publishText(id, text));
    }

    public static Observable<BaseNewRespBean<ResourceInfo>> uploadImage(int id, MultipartBody.Part media) {
        return onMain(service().publishImage(pieceId(id), media));
    }

    public static Observable<BaseNewRespBean<ResourceInfo>> uploadVideo(int id, MultipartBody.Part media) {
        return onMain(service().publishAnchorVideo(pieceId(id), media));
    }

    /** The piece's id as the "id" text part of a media upload. */
    private static Map<String, RequestBody> pieceId(int id) {
        Map<String, RequestBody> info = new HashMap<>();
        info.put("id", RequestBody.create(null, String.valueOf(id)));
        return info;
    }

    /** The anchor certification checklist (/v1/user/goddess-auth-info). */
    public static Observable<BaseNewRespBean<GetAuthenInfoRespBean>> pageKey() {
        return service().getGoddessAuthInfo();
    }

    /** The checklist as data, for a request that follows it; a refused reply ends in its error. */
    public static Observable<GetAuthenInfoRespBean> getAuthenInfo() {
        return service().getGoddessAuthInfo().map(reply -> {
            if (reply.getCode() != BaseRespBean.CODE_SUCCESS) {
                throw new BaseNetworkException(reply.getMessage(), String.valueOf(reply.getCode()));
            }
            return reply.getData();
        });
    }

    public static Observable<BaseNewRespBean<GetAuthLiveInfoRespBean>> getAuthLiveInfo() {
        return service().getGoddessLiveAuthRes();
    }

    /** Sends the friend-anchor certification (/v1/user/goddess-auth). */
    public static Observable<BaseNewRespBean<Void>> submitAuthentication() {
        return service().goddessAuth();
    }

    /** Sends the live-anchor certification (/v1/user/goddess-live-auth). */
    public <T> Observable<T> compose(ObservableTransformer<Object, T> transformer) {
        return service().goddessLiveAuth().compose(transformer);
    }

    /** Starts the face check for a name and ID number (/v1/user/open-face-check). */
    public static Observable<BaseNewRespBean<VerifyBean>> verify(String name, String card) {
        return service().openFaceCheck(name, card);
    }

    public static Observable<BaseNewRespBean<GetAuthRealNameUserinfoRespBean>> getAuthRealNameUserinfo() {
        return service().getRealnameAuthRes();
    }

    /** Sends the manual real-name check: name, ID number and the three uploaded ID photos. */
    public static Observable<BaseNewRespBean<Void>> authRealName(String name, String idNumber, String back,
                                                                 String front, String hand) {
        return service().realnameAuth(name, idNumber, back, front, hand);
    }

    /** Uploads one ID photo (/v1/upload/hand-ident-photo). */
    public static Observable<BaseNewRespBean<GetUpdateImageRespBean>> uploadImage(MultipartBody.Part photo) {
        return onMain(service().uploadHandIdentPhoto(photo));
    }

    /** The backpack items of a kind (/v1/gift/other-list). */
    public static Observable<BaseNewRespBean<List<BackpackBean>>> getBackpackList(int type) {
        return service().getOtherGiftList(type);
    }

    /** Puts a backpack item into use (/v1/gift/other-use). */
    public static Observable<BaseNewRespBean<Void>> useBackpackItem(int id) {
        return service().useOtherGift(id);
    }

    public static Observable<BaseNewRespBean<Void>> useProp(int id) {
        return service().useOtherGift(id);
    }

    public static Observable<BaseNewRespBean<GetAvchatGiftListResp>> getGiftList() {
        return service().getBagList();
    }

    public static Observable<BaseNewRespBean<List<BackPackPropItemBean>>> getPropList() {
        return service().getPropList();
    }

    public static Observable<BaseNewRespBean<List<BackpackBean>>> getMedalList() {
        return service().getMedalLists();
    }

    public static Observable<BaseNewRespBean<Void>> useMedal(String id) {
        return service().useMedal(id);
    }

    /** Searches the pretty numbers (/v1/fid/search); an empty key gives a new choice. */
    public static Observable<BaseNewRespBean<GoodMobileRespBean>> pageKey(String key) {
        return service().searchFid(key);
    }

    /** Takes a pretty number (/v1/fid/select). */
    public static Observable<BaseNewRespBean> token(String id, String fid) {
        return service().selectFid(id, fid);
    }

    /** Checks whether the user may take a pretty number (/v1/fid/check). */
    public static Observable<BaseNewRespBean> endpoint(String id, String fid) {
        return service().checkFid(id, fid);
    }

    /** One page of the coin log: recharges (type 0, /v1/wallet/recharge-log) or spending (/v1/wallet/consume-log). */
    public static Observable<? extends BaseNewRespBean<? extends GetBalanceDetailsResp>> getAccountLog(int type, int page) {
        return type == 0 ? service().getRechargeLog(page) : service().getConsumeLog(page);
    }

    /** Certifies as a single anchor (1) or as a union member (2, with the union's id) (/v1/user/join-union). */
    public static Observable<BaseNewRespBean<Void>> submitAuthType(int type, String unionId) {
        return service().joinUnion(type, unionId);
    }

    /** Sends the 3 to 6 certification photos (/v1/user/publish-images). */
    public static Observable<BaseNewRespBean<Void>> uploadImages(List<MultipartBody.Part> images) {
        return service().uploadImages(images);
    }

    /** Uploads the call cover of the certification (/v1/upload/call-images). */
    public static Observable<BaseNewRespBean> uploadAuthFile(MultipartBody.Part image) {
        return onMain(service().uploadCallImages(image));
    }

    /** Uploads the voice/call video of the certification (/v1/upload/call-video). */
    public static Observable<BaseNewRespBean> uploadAuthImage(MultipartBody.Part video) {
        return onMain(service().uploadCallVideo(video));
    }

    /** Uploads one talent video (/v1/upload/dynamic-video). */
    public static Observable<BaseNewRespBean<GetVideoFileNameFromAuthRespBean>> uploadAuthVideo(MultipartBody.Part video) {
        return service().uploadDynamicVideo(video);
    }

    /** Sends the two talent videos (/v1/user/publish-video). */
    public static Observable<BaseNewRespBean<Void>> submitVideoAuth(String video1, String video2) {
        return service().publishVideo(video1, video2);
    }

    /** One page of the users I blocked (/v1/user/black-list). */
    public static Observable<BaseNewRespBean<List<BlackListResBean.BlackListItemBean>>> getBlackList(int page) {
        return service().getBlackList(page);
    }

    /** Texts a binding code to a phone number (/v1/login/bind-sms). */
    public static Observable<BaseNewRespBean<EmptyBean>> sendBindCode(String mobile) {
        return service().bindSms(mobile);
    }

    /** Binds the phone number with the texted code (/v1/login/bind-mobile). */
    public static Observable<BaseNewRespBean<EmptyBean>> bindMobile(String mobile, String code) {
        return service().bindMobile(mobile, code);
    }

    /** The settlement of one income in one month (/v1/wallet/checkout-log); the screen adds its transformer. */
    public static Observable<BaseNewRespBean<MiLiJSDetailBean>> getMiLiJSDetail(IncomeType type, String date) {
        return service().getCheckoutLog(String.valueOf(type.getType()), date);
    }

    /** One page of one income in one month (/v1/wallet/income-log); the screen adds its transformer. */
    public static Observable<BaseNewRespBean<MiLiIncomeDetailBean>> getMiLiIncomeDetail(IncomeType type, int page, String date) {
        return service().getIncomeLog(page, String.valueOf(type.getType()), date);
    }
}
