package com.obderen.agora.business.openliveroom;

import android.content.Context;
import android.content.Intent;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveProjectBean;
import com.obderen.agora.business.live.liveroom.LiveRoomActivity;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/**
 * The anchor's pre-live screen: the room's last cover and title (/v1/live/init), and building the live with the
 * title (/v1/live/build), which opens the live room on the new live record.
 */
public class OpenLiveRoomPresenterImpl extends BasePresenter<OpenLiveRoomView> implements OpenLiveRoomPresenter {

    private LiveProjectBean liveProject;

    public OpenLiveRoomPresenterImpl(Context context, OpenLiveRoomView view) {
        super(context, view);
    }

    @Override
    public void fetchLiveRoom() {
        BannerApi.getApiService().initLive()
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<LiveProjectBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveProjectBean result) {
                        if (result != null) {
                            liveProject = result;
                            mView.showRoomInfo(result);
                        }
                    }
                });
    }

    /** Shows the room info already loaded (after coming back to the screen). */
    @Override
    public void loadRoomInfo() {
        if (liveProject != null) {
            mView.showRoomInfo(liveProject);
        }
    }

    @Override
    public void createRoom(String title) {
        mView.showLoadingView();
        BannerApi.getApiService().buildLive(title)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<LiveProjectBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveProjectBean result) {
                        mView.hideLoadingView();
                        Intent intent = new Intent(mContext, LiveRoomActivity.class);
                        intent.putExtra(LiveRoomActivity.EXTRA_ROOM_ID, result == null ? null : result.getRecord_id());
                        mContext.startActivity(intent);
                        mView.closeCurrPage();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }

    /** The beauty values live in the preprocessor; nothing to send. */
    @Override
    public void refreshBeauty() {
    }
}
