package com.obderen.agora.business.live.liveroom;

import android.content.Context;
import android.view.SurfaceView;

import com.obderen.agora.AgoraManager;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.CloseRoomInfo;
import com.obderen.agora.bean.EmptyBean;
import com.obderen.agora.bean.LiveItemBean;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.bean.RoomPKBean;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;


/**
 * The anchor's live room: starts the live of the record (/v1/live/start), shows the camera, has the room's
 * message observer (LiveRoomMessageObserver) hand the incoming chat-room messages and notifications to the screen, and runs the room's requests (PK log, close-ok, finish, connect state; closing the live
 * with /v1/live/close, which answers the closing page's numbers; leaving with /v1/live/remove).
 */
public class LivePkPresenter extends BasePresenter<LiveRoomPresenter> implements LiveRoomView {

    private final LiveRoomMessageObserver messageObserver;
    private String recordId;
    private LiveItemBean liveItem;
    private int pkState;
    private int pkId;

    public LivePkPresenter(Context context, LiveRoomPresenter view) {
        super(context, view);
        messageObserver = new LiveRoomMessageObserver(view, this);
    }

    @Override
    public void setupRoomData(String roomId, String targetUserId, String fromPage) {
        recordId = roomId;
        messageObserver.register();
        BannerApi.getApiService().startLive(roomId)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<LiveItemBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveItemBean result) {
                        if (result == null) {
                            return;
                        }
                        liveItem = result;
                        mView.bindLiveItem(result);
                        startPreview();
                    }
                });
    }

    /** The anchor's camera picture (the RTC engine renders into it). */
    private void startPreview() {
        if (AgoraManager.getInstance() != null) {
            AgoraManager.getInstance().createEngine();
        }
        mView.setLocalVideo(new SurfaceView(mContext));
    }

    @Override
    public void onStart() {
        if (liveItem != null) {
            mView.setPkFlag(pkState);
        }
    }

    /** Closes the live (closeResult: 1 the anchor hung up, 2 closed by the server with msg) and shows its numbers. */
    @Override
    public void showGiftAnimation(String userId, int closeResult, String msg) {
        BannerApi.getApiService().closeLive(recordId, closeResult)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<CloseRoomInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(CloseRoomInfo result) {
                        if (result != null) {
                            mView.showClosingPage(result);
                        }
                    }
                });
    }

    @Override
    public void showMessage(String message, int duration, boolean isLottery) {
        mView.toastMessage(message);
    }

    /** The PK ended: the timer and the opponent's picture go. */
    @Override
    public void onRoomPkUpdate(RoomPKBean pkBean) {
        pkState = 0;
        mView.stopCountDown();
        mView.hidePkView();
    }

    /** The opponent lost the connection: reported (/v1/pk/connect-status) and the PK picture goes. */
    @Override
    public void onPkEnd() {
        BannerApi.getApiService().updatePkConnectStatus(pkId, 0).compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                    }
                });
        mView.hidePkView();
    }

    @Override
    public void onPkInvite(PKMessageBean messageBean) {
        pkId = messageBean.getPkId();
        mView.showPkArena(messageBean);
    }

    /** Confirms the PK's close (/v1/pk/close-ok). */
    @Override
    public void setPkScore(int pkId, int roomId) {
        BannerApi.getApiService().confirmPkClose(pkId, roomId).compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                    }
                });
    }

    /** The PK standing: 0 level, 1 ahead, 2 behind. */
    @Override
    public void setPkTime(int state) {
        pkState = state;
    }

    /** Ends the PK (/v1/pk/finish). */
    @Override
    public void setCountdown(int pkId) {
        BannerApi.getApiService().finishPk(pkId).compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                        mView.stopCountDown();
                    }
                });
    }

    /** The live can't be shown any more: the anchor leaves the record (/v1/live/remove) and the page closes. */
    @Override
    public void dismissDialog() {
        BannerApi.getApiService().removeLive(recordId).compose(ApiParams.process())
                .subscribe(new ApiCallback<EmptyBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(EmptyBean result) {
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.closeCurrPage();
                    }
                });
    }

    @Override
    public void updatePkStatus() {
        mView.setPkFlag(pkState);
    }

    @Override
    public void showLoading() {
        mView.showLoadingView();
    }

    /** Logs a PK step (/v1/pk/log). */
    @Override
    public void showPkResult(int pkId, int steps, String log, int userId, String channelId) {
        BannerApi.getApiService().logPkStep(pkId, steps, log, userId, channelId).compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(Void result) {
                    }
                });
    }

    @Override
    public void showPkDialog(String fromName, String fromAvatar, String roomId) {
        PKMessageBean bean = new PKMessageBean();
        bean.setNickname(fromName);
        bean.setAvatar(fromAvatar);
        mView.showPkArena(bean);
    }

    @Override
    public void refreshRankList() {
        if (liveItem != null) {
            mView.bindLiveItem(liveItem);
        }
    }

    @Override
    public void showGiftPanel() {
        mView.openGiftPanel();
    }

    @Override
    public void onDestroy() {
        messageObserver.unregister();
        super.onDestroy();
    }
}
