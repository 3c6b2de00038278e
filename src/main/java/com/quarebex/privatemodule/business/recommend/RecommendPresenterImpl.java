/*
 * Loads a paged recommendation feed from ApiClient and pushes it into a RecommendView.
 * showEmptyState and loadRecommendData both fetch page 1, insert a goddess card into the media
 * list when the response enables it, and show the media and focus lists; they differ in which
 * indicators and error paths they use. showLoading fetches the following pages and appends them.
 * All three share pageIndex, so a next-page request relies on an earlier page-1 load having reset
 * it, and enterAnchorRoom looks up an anchor's status and then navigates through the Router.
 */
package com.quarebex.privatemodule.business.recommend;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.app.base.mvp.BitmapUtils;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.RecommendInfoResp;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.GetAnchorStatusRespBean;

/**
 * 推荐
 */
public class RecommendPresenterImpl extends BitmapUtils<RecommendView> implements RecommendPresenter {

    /**
     * Page last requested: set to 1 by each full load, raised by one for each next-page request,
     * and lowered again if that request fails.
     */
    private int pageIndex;

    /**
     * The superclass holds the context and view as mContext and mView, which the callbacks below
     * use.
     */
    public RecommendPresenterImpl(Context context, RecommendView mvpView) {
        super(context, mvpView);
    }

    /**
     * Reloads page 1 without first showing the loading view. It handles the response the same way
     * as showEmptyState, but ends with hideLoading instead of finishRefresh and does not override
     * the toast flags.
     */
    @Override
    public void loadRecommendData() {
        pageIndex = 1;
        ApiClient
                .getRecommendInfo(pageIndex)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<RecommendInfoResp>(mView, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // On failure only the loading view is hidden, and the feed already shown
                        // is left as it was.
                        mView.hideLoading();
                    }

                    @Override
                    public void handleResult(RecommendInfoResp t) {
                        mView.hideLoading();
                        // Emptiness is judged on the server's list before the goddess card is
                        // added, so a response holding only goddess data still reports the empty
                        // state.
                        if (t == null || t.media_lists == null || t.media_lists.isEmpty()) {
                            mView.showEmptyState();
                        }
                        if (t != null) {
                            int goddessStatus = t.goddess_status;
                            // insert the goddess card at its 1-based position
                            if (goddessStatus == 1 && t.goddess_lists != null && t.goddess_lists.size() > 0) {
                                // A goddess_position of 3 gives index 2, making the card the third
                                // item; 0 or a negative value puts it first.
                                int goddessPosition = t.goddess_position;
                                int insertPosition = 0;
                                if (goddessPosition > 0) {
                                    insertPosition = goddessPosition - 1;
                                }
                                // The card reuses the media item type, carrying the goddess name
                                // and list instead of media fields.
                                RecommendInfoResp.ResourceInfo resourceInfo = new RecommendInfoResp.ResourceInfo();
                                resourceInfo.goddess_name = t.goddess_name;
                                resourceInfo.goddess_lists = t.goddess_lists;
                                resourceInfo.detail_type = 3;
                                // The card goes into the response's own list, which is then handed
                                // to the view.
                                t.media_lists.add(insertPosition, resourceInfo);

                            }

                            if (t.media_lists != null && !t.media_lists.isEmpty()) {
                                mView.showMediaList(t.media_lists);
                            }
                            // The focus list is shown independently of the media list, so either
                            // can appear without the other.
                            if (t.focus_lists != null && !t.focus_lists.isEmpty()) {
                                mView.showFocusList(t.focus_lists);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the next page and appends it to the feed. These pages get no goddess card, and the
     * focus list is not touched.
     */
    @Override
    public void showLoading() {
        pageIndex++;
        ApiClient
                .getRecommendInfo(pageIndex)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<RecommendInfoResp>(mView, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        mView.showLoadMoreError();
                        // Rolls the page back so the next call asks for the same page again: if
                        // page 2 fails, the index returns to 1 and the retry requests 2.
                        pageIndex--;
                    }

                    @Override
                    public void handleResult(RecommendInfoResp t) {
                        // Load-more is stopped before the data is examined. A null or empty page
                        // signals the end of the feed, and pageIndex keeps its raised value.
                        mView.stopLoadMore();
                        if (t != null) {
                            if (t.media_lists == null || t.media_lists.isEmpty()) {
                                mView.showNoMoreData();
                            } else {
                                mView.appendMediaList(t.media_lists);
                            }
                        } else {
                            mView.showNoMoreData();
                        }
                    }
                });
    }

    /**
     * Full first load, used by start(): it shows the loading view, resets to page 1 and, on
     * failure, shows the error view with the server message.
     */
    @Override
    public void showEmptyState() {
        mView.showLoading();
        pageIndex = 1;
        ApiClient
                .getRecommendInfo(pageIndex)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<RecommendInfoResp>(mView, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        mView.showError(message);
                    }

                    @Override
                    public void handleResult(RecommendInfoResp t) {
                        mView.finishRefresh();
                        if (t == null || t.media_lists == null || t.media_lists.isEmpty()) {
                            mView.showEmptyState();
                        }
                        if (t != null) {
                            int goddessStatus = t.goddess_status;
                            // insert the goddess card at its 1-based position
                            if (goddessStatus == 1 && t.goddess_lists != null && t.goddess_lists.size() > 0) {
                                int goddessPosition = t.goddess_position;
                                int insertPosition = 0;
                                if (goddessPosition > 0) {
                                    insertPosition = goddessPosition - 1;
                                }
                                RecommendInfoResp.ResourceInfo resourceInfo = new RecommendInfoResp.ResourceInfo();
                                resourceInfo.goddess_name = t.goddess_name;
                                resourceInfo.goddess_lists = t.goddess_lists;
                                resourceInfo.detail_type = 3;
                                t.media_lists.add(insertPosition, resourceInfo);

                            }

                            if (t.media_lists != null && !t.media_lists.isEmpty()) {
                                mView.showMediaList(t.media_lists);
                            }
                            if (t.focus_lists != null && !t.focus_lists.isEmpty()) {
                                mView.showFocusList(t.focus_lists);
                            }
                        }
                    }

                    // Both toast flags are switched off for this request, and the failure message
                    // is passed to showError instead.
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

    /**
     * Queries the anchor status for the id, then navigates through the Router whether or not the
     * query succeeds. The route and extra key come from StringResolver.
     */
    @Override
    public void enterAnchorRoom(String id) {
        ApiClient.getAnchorStatus(id)
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<GetAnchorStatusRespBean>(mView, mCompositeDisposable) {

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        // On failure it still navigates, passing the caller's id unchanged.
                        RouteRequest request = Router.getInstance()
                                .build(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), id);
                        request.navigate(mContext);
                    }

                    @Override
                    public void handleResult(GetAnchorStatusRespBean responseBean) {
                        // On success the extra is the response's record id as a string, and
                        // FLAG_ACTIVITY_CLEAR_TOP is added, which the failure path does not set.
                        RouteRequest request = Router.getInstance()
                                .build(StringResolver.resolve(""));
                        request.withString(StringResolver.resolve(""), String.valueOf(responseBean.getRecord_id()));
                        request.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        request.navigate(mContext);
                    }
                });
    }

}
