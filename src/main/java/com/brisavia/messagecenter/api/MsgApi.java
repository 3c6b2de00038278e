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
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;

/**
 * The message centre's server calls; callers add their schedulers (ApiParams transformers), but setRemark brings
 * the app's own (its caller subscribes to it as it comes).
 */
public class MsgApi {

    private static MsgCenterService api() {
        return NetworkClient.getInstance().create(MsgCenterService.class);
    }

    public static Observable<BaseNewRespBean<GetNearbyListRespBean>> getNearbyList(long page) {
        return api().getNearbyList(page);
    }

    public static Observable<BaseNewRespBean<Void>> sendInviteAVChatMsg(int callType, String toUid) {
        return api().sendInviteAVChatMsg(callType, toUid);
    }

    public static Observable<BaseNewRespBean<SayHellow>> fastSayHello() {
        return api().fastSayHello();
    }

    public static Observable<BaseNewRespBean<IsLiveStatusBean>> isLiveStatus(String uid) {
        return api().isLiveStatus(uid);
    }

    public static Observable<BaseNewRespBean<GiftListResp>> getGiftInfoList(int type) {
        return api().getGiftInfoList(type);
    }

    public static Observable<BaseNewRespBean<OneGiftData>> getGiftInfo(int giftId, int num) {
        return api().getGiftInfo(giftId, num);
    }

    public static Observable<BaseNewRespBean<SendGiftResp>> postSendGift(int type, int giftId, String target, String num, boolean isLive) {
        return api().postSendGift(type, giftId, target, num, isLive ? 1 : 0);
    }

    public static Observable<BaseNewRespBean<Void>> postRequestGift(int num, String target, String message) {
        return api().postRequestGift(num, target, message);
    }

    public static Observable<BaseNewRespBean<PrivatePhotoPriceData>> getPrivatePhotoPrice() {
        return api().getPrivatePhotoPrice();
    }

    public static Observable<BaseNewRespBean<PayPrivatePhoto>> payPrivatePhotoPrice(String price, String target) {
        return api().payPrivatePhotoPrice(price, target);
    }

    public static Observable<BaseNewRespBean<PayPrivateVideo>> payPrivateVideoPrice(String price, String target) {
        return api().payPrivateVideoPrice(price, target);
    }

    public static Observable<BaseNewRespBean<Void>> setRemark(String toUid, String remark) {
        return api().setRemark(toUid, remark).compose(ApiParams.<BaseNewRespBean<Void>>process());
    }
}
