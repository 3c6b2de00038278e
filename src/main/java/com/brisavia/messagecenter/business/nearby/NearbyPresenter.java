/*
 * Loads nearby users page by page and pushes each outcome to the view. init and refreshData both
 * start at page 1 and replace the list, and init also drives the full-screen loading and error
 * view. getMoreData fetches the next page and appends it. All three share mCurrentPageIndex, call
 * MsgApi.getNearbyList through ApiParams.applySchedulers, and pass mCompositeDisposable to each
 * ApiCallback.
 */
package com.brisavia.messagecenter.business.nearby;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.GetNearbyListRespBean;
import com.brisavia.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class NearbyPresenter extends BasePresenter<NearbyContract.View> implements NearbyContract.Presenter {

    /**
     * 1-based number of the page last requested. init and refreshData set it to 1, and getMoreData
     * raises it before a request and lowers it again if that request fails. For example, after
     * pages 1 and 2 a failed load-more goes 2→3→2, so the next attempt asks for page 3 again.
     */
    private long mCurrentPageIndex;

    public NearbyPresenter(Context context, NearbyContract.View view) {
        super(context, view);
    }

    @Override
    public void getMoreData() {
        mCurrentPageIndex += 1;

        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(ApiParams.<GetNearbyListRespBean>applySchedulers())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetNearbyListRespBean bean) {
                        mView.finishRefresh();
                        // A missing or empty page means there is no more data; otherwise its rows
                        // are appended. The cast requires the bean's list to be an ArrayList of
                        // NearbyUserItem at runtime.
                        List list = bean.getNearby_lists();
                        if (list == null || list.isEmpty()) {
                            mView.showLoadMoreEnd();
                        } else {
                            mView.showLoadMoreComplete();
                            mView.showByAddMoreList((ArrayList<NearbyUserItem>) list);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String serviceCode, String errorMessage) {
                        mView.showLoadMoreFailed();
                        // Undoes the increment made at the start of getMoreData, so the failed
                        // page is requested again.
                        mCurrentPageIndex -= 1;
                    }
                });
    }

    @Override
    public void init() {
        // Paging restarts at 1, and the full-screen spinner shows until the response arrives.
        mCurrentPageIndex = 1;
        mView.showInitLoadingView();

        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(ApiParams.<GetNearbyListRespBean>applySchedulers())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetNearbyListRespBean bean) {
                        mView.hideInitLoadingView();
                        List list = bean.getNearby_lists();
                        // A first page with no rows shows the empty state instead of an empty
                        // list.
                        if (list == null || list.isEmpty()) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList((ArrayList<NearbyUserItem>) list);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String serviceCode, String errorMessage) {
                        // The error message goes to the view, whose retry button calls init again.
                        mView.showInitFailedView(errorMessage);
                    }
                });
    }

    @Override
    public void refreshData() {
        // Unlike init, this leaves the full-screen spinner alone and does not override the toast
        // hooks, so ApiCallback's own isToastCommError and isToastBusinessError apply.
        mCurrentPageIndex = 1;
        MsgApi.getNearbyList(mCurrentPageIndex)
                .compose(ApiParams.<GetNearbyListRespBean>applySchedulers())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetNearbyListRespBean bean) {
                        mView.finishRefresh();
                        mView.hideInitLoadingView();
                        List list = bean.getNearby_lists();
                        // The list is replaced before the empty check, so an empty first page
                        // clears the old rows and then shows the empty state.
                        mView.showList((ArrayList<NearbyUserItem>) list);
                        if (list == null || list.isEmpty()) {
                            mView.showDataEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String serviceCode, String errorMessage) {
                        // On failure only the refresh header stops; the rows already shown stay in
                        // place.
                        mView.finishRefresh();
                    }
                });
    }

    private Disposable mDisposable;

}
