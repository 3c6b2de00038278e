/*
 * Loads anchors recommended for a room and reports the outcome to a LeaveRecommendView.
 * loadRecommend shows the loading view, then builds the request from BannerApi.getLeaveRecommend
 * passed through ApiParams.process. It subscribes an ApiCallback built with the view and the
 * presenter's composite disposable. A result hides loading, is stored and handed to the view; a
 * null result then also shows the failed view, and an empty one the empty view. Errors show the
 * failed view with the message given, and isToastCommError and isToastBusinessError both return
 * false.
 */
package com.obderen.agora.dialog.liveuserinfo.recommend;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import java.util.List;

import io.reactivex.Observable;

public class LeaveRecommendPresenterImpl extends BasePresenter<LeaveRecommendView> implements LeaveRecommendPresenter {

    /**
     * Holds the latest result and is replaced on every successful load.
     */
    private List<LeaveRecommendAnchorBean> anchorList;

    @SuppressLint("HandlerLeak")
    public LeaveRecommendPresenterImpl(Context context, LeaveRecommendView view) {
        super(context, view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadRecommend(String roomId) {
        // Shown before the request starts, so each retry from the failed view shows loading again.
        mView.showInitLoadingView();

        Observable requestCall =
                BannerApi.getLeaveRecommend(roomId)
                        .compose(ApiParams.process());

        ApiCallback<List<LeaveRecommendAnchorBean>> requestCallback =
                new ApiCallback<List<LeaveRecommendAnchorBean>>(mView, mCompositeDisposable) {

                    @Override
                    public void handleResult(List<LeaveRecommendAnchorBean> result) {
                        mView.hideInitLoadingView();

                        anchorList = result;
                        // The list reaches the view before the null and empty checks, so the
                        // adapter is updated even when the failed or empty view follows.
                        mView.showRecommendList(anchorList);

                        if (anchorList == null) {
                            mView.showInitFailedView(StringResolver.resolve(""));
                        } else if (anchorList.isEmpty()) {
                            mView.showEmptyView();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // Loading is not hidden here first; showInitFailedView keeps the loading
                        // view visible and switches it to the error display.
                        mView.showInitFailedView(msg);
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }


                };
        requestCall.subscribe(requestCallback);
    }
}
