/*
 * Loads a banner list followed by a paged list of recommended users, and moves a RecommendView
 * through its loading, empty, failed and load-more states. It also looks up a user's anchor status
 * before routing to another page. init and refreshData chain the banner request into the page-1
 * user request with flatMap, so the user request starts only after banners arrive, and an error
 * from the banner stage reaches the same error handler. getMoreData moves the shared page counter
 * forward before its request and moves it back on failure. Every subscription is registered with
 * the inherited composite disposable.
 */
package com.pelvonex.makefriend.business.home.child.contract;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.pelvonex.makefriend.bean.GetRecommendBannerListRespBean;
import com.pelvonex.makefriend.bean.GetRecommendUserListRespBean;
import com.pelvonex.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.pelvonex.makefriend.process.NetworkTask;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class RecommendPresenterImpl extends BasePresenter<RecommendView> implements RecommendPresenter {
    /**
     * Page index of the user list shared by all three loaders: init and refreshData set it to 1,
     * and each successful getMoreData leaves it one higher, so after two successful load-more
     * calls it is 3.
     */
    private long page;

    public RecommendPresenterImpl(Context context, RecommendView view) {
        super(context, view);
    }

    @Override
    public void getMoreData() {
        // Incremented before the request so the call asks for the next page; right after init this
        // requests page 2.
        page++;
        NetworkTask.getRecommendUsers(page).compose(ApiParams.<GetRecommendUserListRespBean>process())
                .subscribe(new ApiCallback<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        RecommendPresenterImpl.this.mView.showLoadMoreFailed();
                        // Rolls the counter back so a retry asks for the same page again instead
                        // of skipping one.
                        page--;
                    }

                    @Override
                    public void handleResult(GetRecommendUserListRespBean bean) {
                        // Also ends any refresh indicator, even though this response is for
                        // load-more.
                        RecommendPresenterImpl.this.mView.finishRefresh();
                        List<RecommendUserItem> list = bean.getLists();
                        // A null or empty page means no more data, and page keeps its advanced
                        // value in that case.
                        if (list != null && !list.isEmpty()) {
                            RecommendPresenterImpl.this.mView.showLoadMoreComplete();
                            RecommendPresenterImpl.this.mView.showByAddMoreList((ArrayList<RecommendUserItem>) list);
                        } else {
                            RecommendPresenterImpl.this.mView.showLoadMoreEnd();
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

    @Override
    public void init() {
        // Set before the chain is built because flatMap reads page only when the banner response
        // arrives.
        page = 1;
        mView.showInitLoadingView();
        NetworkTask.getBanners().compose(ApiParams.<GetRecommendBannerListRespBean>process())
                .flatMap(new Function<GetRecommendBannerListRespBean, ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>>>() {

                    @Override
                    public ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>> apply(@NotNull GetRecommendBannerListRespBean l) throws Exception {

                        List<GetRecommendBannerListRespBean.BannerListsBean> results = l.getFocus_lists();

                        // showBanners is skipped entirely when the banner list is null or empty.
                        if (results != null && !results.isEmpty()) {
                            mView.showBanners(results);
                        }
                        // The user request returns the wrapped BaseNewRespBean, which the second
                        // process() below unwraps to the bean the callback receives.
                        return NetworkTask.getRecommendUsers(page);
                    }
                }).compose(ApiParams.<GetRecommendUserListRespBean>process()).subscribe(new ApiCallback<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String msg) {

                // Either request failing lands here, so the view shows the error message and
                // hideInitLoadingView is never called.
                RecommendPresenterImpl.this.mView.showInitFailedView(msg);
            }

            @Override
            public void handleResult(GetRecommendUserListRespBean bean) {
                RecommendPresenterImpl.this.mView.hideInitLoadingView();
                List<RecommendUserItem> list = bean.getLists();
                if (list != null && !list.isEmpty()) {
                    // The view takes an ArrayList, so this cast needs getLists to return one.
                    RecommendPresenterImpl.this.mView.showList((ArrayList<RecommendUserItem>) list);
                } else {
                    RecommendPresenterImpl.this.mView.showDataEmpty();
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


    @Override
    public void refreshData() {
        // Back to the first page, so the next getMoreData asks for page 2 again.
        page = 1;
        NetworkTask.getBanners().compose(ApiParams.<GetRecommendBannerListRespBean>process())
                .flatMap(new Function<GetRecommendBannerListRespBean, ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>>>() {
                    @Override
                    public ObservableSource<BaseNewRespBean<GetRecommendUserListRespBean>> apply(@NotNull GetRecommendBannerListRespBean l) throws Exception {
                        List<GetRecommendBannerListRespBean.BannerListsBean> results = l.getFocus_lists();
                        if (results != null && !results.isEmpty()) {
                            mView.showBanners(results);
                        }
                        return NetworkTask.getRecommendUsers(page);
                    }
                }).compose(ApiParams.<GetRecommendUserListRespBean>process()).subscribe(new ApiCallback<GetRecommendUserListRespBean>(mView, mCompositeDisposable) {
            // This subscriber keeps ApiCallback's default toast hooks, and a failure only stops
            // the refresh indicator without calling any other view method.
            @Override
            public void handleException(Throwable e, String code, String msg) {
                RecommendPresenterImpl.this.mView.finishRefresh();
            }

            @Override
            public void handleResult(GetRecommendUserListRespBean bean) {
                RecommendPresenterImpl.this.mView.finishRefresh();
                List<RecommendUserItem> list = bean.getLists();
                if (list != null && !list.isEmpty()) {
                    RecommendPresenterImpl.this.mView.showList((ArrayList<RecommendUserItem>) list);
                } else {
                    RecommendPresenterImpl.this.mView.showDataEmpty();
                }
            }
        });
    }

    @Override
    public void enterLiveRoom(String userId) {
        // Navigation happens whether or not the status lookup succeeds; only the passed value and
        // the flags differ.
        NetworkTask.getAnchorStatus(userId).compose(ApiParams.<GetAnchorStatusRespBean>process())
                .subscribe(new ApiCallback<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure the raw userId is passed instead of a record id, and no
                        // clear-top flag is added.
                        RouteRequest request = Router.getInstance().path(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), userId);
                        request.navigate(RecommendPresenterImpl.this.mContext);
                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean bean) {
                        RouteRequest request = Router.getInstance().path(StringResolver.resolve(""));
                        // The record id from the status response is the value handed to the target
                        // route.
                        request.withString(StringResolver.resolve(""), String.valueOf(bean.getRecord_id()));
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target
                        // activity by finishing the activities above it, instead of stacking a new
                        // one.
                        request.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.navigate(RecommendPresenterImpl.this.mContext);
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
