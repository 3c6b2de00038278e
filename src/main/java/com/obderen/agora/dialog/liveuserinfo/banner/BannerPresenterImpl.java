/*
 * Fetches a room's banners through BannerApi and, once a non-empty list arrives, starts a handler
 * loop. Every five seconds the loop advances a shared index, sets each banner's shown rank item
 * and pushes the list to the view again. The handler is a static field holding the presenter
 * weakly, and onDestroy removes its messages to stop the loop.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.handler.WeakReferenceHandler;

import java.util.List;

import io.reactivex.Observable;

public class BannerPresenterImpl extends BasePresenter<BannerListView> implements BannerPresenter {

    private List<LiveRoomBannerBean> banners;

    private static WeakReferenceHandler<BannerPresenterImpl> handler;

    @SuppressLint("HandlerLeak")
    public BannerPresenterImpl(Context context, BannerListView view) {
        super(context, view);

        // Each message advances the index, rotates, then schedules the next message 5000 ms later,
        // so one message keeps the loop going until messages are removed.
        handler = new WeakReferenceHandler<BannerPresenterImpl>(this) {
            @Override
            public void handleMessage(Message msg) {
                BannerPresenterImpl presenter = mWeakReferenceObject.get();
                if (presenter == null) {
                    return;
                }
                presenter.rankIndex++;
                presenter.rotateRankItems();
                handler.sendEmptyMessageDelayed(100, 5000);
            }
        };
    }

    /**
     * 用于排行榜的轮播
     */
    private int rankIndex = 0;

    /**
     * 轮播每个banner中显示的排行项
     *
     * 排行榜轮询播放
     * 这里为每个banner设置currentShowRankItem字段，每隔5s切换为排行的下一条
     */
    private void rotateRankItems() {
        // Nothing is rotated or pushed before banners have loaded or when the list is empty.
        if (banners == null || banners.size() == 0) {
            return;
        }
        for (LiveRoomBannerBean bean : banners) {
            List<LiveRoomBannerBean.Rank_listsEntity> rankLists = bean.getRank_lists();
            if (rankLists == null || rankLists.isEmpty()) {
                continue;
            }
            int size = rankLists.size();
            // The index wraps per banner: with rankIndex 4 and three rank items, 4 % 3 = 1 picks
            // the second item. Banners with no rank items keep whatever item they already had.
            LiveRoomBannerBean.Rank_listsEntity entity = rankLists.get(rankIndex % size);
            bean.setCurrentShowRankItem(entity);
        }
        mView.showBanners(banners);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages stops the rotation loop, so no further ticks reach the view.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void loadBanners(String roomId) {
        // The loading view is shown before every request, including retries from the error view.
        mView.showInitLoadingView();
        Observable apiCall = BannerApi.process(roomId).compose(ApiParams.process());

        apiCall.subscribe(new ApiCallback<List<LiveRoomBannerBean>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String errorCode, String errorString) {
                BannerPresenterImpl.this.mView.showInitFailedView(errorString);
            }

            @Override
            public void handleResult(List<LiveRoomBannerBean> resultData) {
                BannerPresenterImpl.this.mView.hideInitLoadingView();
                banners = resultData;

                // A null or empty result is shown as a failure with a resolved message, and
                // rotation is not started.
                if (banners == null || banners.isEmpty()) {
                    BannerPresenterImpl.this.mView.showInitFailedView(StringResolver.resolve(""));
                } else {
                    BannerPresenterImpl.this.mView.showBanners(banners);
                    // The first tick is sent at once, so rotation begins at index 1 rather than
                    // the initial 0.
                    handler.sendEmptyMessage(100);
                }
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
