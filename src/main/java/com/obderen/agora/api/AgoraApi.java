package com.obderen.agora.api;

import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.obderen.agora.bean.TrumpetBean;
import com.garvavio.usermanager.event.SweetBreakthroughInfoEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** Live-room calls of {@link LiveRoomApi} that the room view and the task pages make (see {@link BannerApi}). */
public class AgoraApi {

    private static final AgoraApi INSTANCE = new AgoraApi();

    public static AgoraApi getInstance() {
        return INSTANCE;
    }

    /** A red heart for the anchor (/v1/live/red-heart). */
    public static Observable<BaseNewRespBean<Void>> sendLove() {
        return BannerApi.getApiService().sendRedHeart();
    }

    public static Observable<BaseNewRespBean<Void>> finishLiveTask(int taskId, int roomId) {
        return BannerApi.getApiService().reportTaskReceived(taskId, roomId);
    }

    public static Observable<BaseNewRespBean<SweetBreakthroughInfoEvent>> getSweetBreakthroughInfo() {
        return BannerApi.getApiService().getSweetPassNow();
    }

    /** Send a horn message (/v1/gift/horn-use). */
    public static Observable<BaseNewRespBean<Object>> sendTrumpet(int id, String msg, String roomId) {
        return BannerApi.getApiService().useHorn(id, msg, roomId);
    }

    public static Observable<BaseNewRespBean<List<LiveRoomBannerBean>>> getLiveRoomBanner(String uid) {
        return BannerApi.getApiService().getBannerList(uid);
    }

    /** The horns the viewer holds (/v1/gift/get-horn-num). */
    public static Observable<BaseNewRespBean<List<TrumpetBean>>> getTrumpetList(String anchorId) {
        return BannerApi.getApiService().getHornNum(anchorId);
    }

    public void getAnchorTaskInfo(Observer<BaseNewRespBean<AnchorTaskInfo>> observer) {
        BannerApi.getAnchorTasks().subscribe(observer);
    }
}
