package com.quarebex.privatemodule.business.activity;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.quarebex.privatemodule.bean.MovieInfoData;

/** Loads a premium video's details (a failure leaves the loading view in its failed state) and the anchors to recommend. */
public class VideoDetailPresenterImpl extends BasePresenter<VideoDetailView> implements VideoDetailPresenter {

    public VideoDetailPresenterImpl(Context context, VideoDetailView view) {
        super(context, view);
    }

    @Override
    public void loadDetail(int movieId) {
        ApiClient.getMovieInfo(movieId).subscribe(new ApiCallback<MovieInfoData>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(MovieInfoData result) {
                mView.showMovieInfo(result);
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showLoadingState();
            }
        });
    }

    @Override
    public void loadRecommend() {
        ApiClient.getRecommend().subscribe(new ApiCallback<AnchorRecommendationData>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(AnchorRecommendationData result) {
                if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                    mView.showRecommendList(result.getList());
                }
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
