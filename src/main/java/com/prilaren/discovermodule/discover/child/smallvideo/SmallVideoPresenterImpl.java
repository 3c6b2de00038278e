package com.prilaren.discovermodule.discover.child.smallvideo;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.RecommendVideo;
import com.ixlavan.base.net.rx.ApiCallback;
import com.prilaren.discovermodule.api.DiscoverApi;
import com.prilaren.discovermodule.bean.GetSmallPayRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video pager's requests: more pages, follow, like, buying a locked video (the video plays once paid)
 * and deleting one's own video (the page closes).
 */
public class SmallVideoPresenterImpl extends BasePresenter<SmallVideoView> implements SmallVideoPresenter {

    public SmallVideoPresenterImpl(Context context, SmallVideoView view) {
        super(context, view);
    }

    @Override
    public void loadPage(int page) {
        DiscoverApi.getRecommendVideos(page).subscribe(new ApiCallback<List<RecommendVideo>>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(List<RecommendVideo> videos) {
                if (videos != null && !videos.isEmpty()) {
                    mView.appendVideos(new ArrayList<>(videos));
                }
                mView.showLoadMoreComplete();
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showLoadMoreComplete();
            }
        });
    }

    @Override
    public void follow(int userId, int position) {
        DiscoverApi.followUser(String.valueOf(userId)).subscribe(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.updateFollow(position, true);
            }
        });
    }

    @Override
    public void unfollow(int userId, int position) {
        DiscoverApi.unfollowUser(String.valueOf(userId)).subscribe(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.updateFollow(position, false);
            }
        });
    }

    @Override
    public void praise(int videoId, int position) {
        DiscoverApi.praiseVideo(videoId).subscribe(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.updatePraise(position, true);
            }
        });
    }

    @Override
    public void cancelPraise(int videoId, int position) {
        DiscoverApi.unpraiseVideo(videoId).subscribe(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.updatePraise(position, false);
            }
        });
    }

    @Override
    public void pay(int videoId, int position) {
        DiscoverApi.payVideo(videoId).subscribe(new ApiCallback<GetSmallPayRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(GetSmallPayRespBean result) {
                mView.playVideo(position);
            }
        });
    }

    @Override
    public void deleteVideo(int videoId, int position) {
        DiscoverApi.deleteVideo(videoId).subscribe(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.closeCurrPage();
            }
        });
    }
}
