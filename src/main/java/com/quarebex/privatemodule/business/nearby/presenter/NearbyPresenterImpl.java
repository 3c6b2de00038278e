/*
 * Fetches pages of the nearby user list through ApiClient.endpoint and pushes the results into a
 * NearbyView. One page counter is shared by all three entry points. loadFirstPage and refresh
 * reset it to 1, while loadMore advances it before requesting and steps it back on failure. Each
 * request is passed through ApiParams.create() and handled by an ApiCallback built with the view
 * and the presenter's composite disposable. Each callback then picks which view states to show for
 * data, for a null or empty list, and for errors.
 */
package com.quarebex.privatemodule.business.nearby.presenter;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.GetNearbyListRespBean;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenterImpl extends BasePresenter<NearbyView> implements NearbyPresenter {

    // Current page of the nearby list
    private long page;

    public NearbyPresenterImpl(Context context, NearbyView view) {
        super(context, view);
    }

    @Override
    public void loadMore() {
        // Advancing before the request makes it ask for the next page; for example, after
        // loadFirstPage sets 1, the first loadMore asks for page 2.
        page++;
        ApiClient.endpoint(page)
                .compose(ApiParams.create())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {
                    // A null or empty list is taken as the end of paging and shown as no more
                    // data; otherwise the new page is appended after the rows already shown, not
                    // swapped in for them.
                    @Override
                    public void handleResult(GetNearbyListRespBean resp) {
                        mView.finishRefresh();
                        List items = resp.getNearby_lists();
                        if (items == null || items.isEmpty()) {
                            mView.showNoMoreData();
                        } else {
                            mView.finishLoadMore();
                            mView.appendUsers((ArrayList) items);
                        }
                    }

                    // Errors show up as the adapter's load-more failure state, so the user can
                    // trigger load more again for the same page.
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        mView.loadMoreFail();
                        // Roll back so the failed page is requested again
                        page--;
                    }

                    // Both toast hooks return false for this request, so its failures are reported
                    // through loadMoreFail above.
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
    public void refresh() {
        // Resetting to 1 means later loadMore calls continue from page 2.
        page = 1;
        ApiClient.endpoint(page)
                .compose(ApiParams.create())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {

                    // The rows are replaced by whatever came back, including a null or empty list,
                    // before the empty state is shown.
                    @Override
                    public void handleResult(GetNearbyListRespBean resp) {
                        mView.finishRefresh();
                        mView.hideLoading();

                        List items = resp.getNearby_lists();
                        mView.setUsers((ArrayList) items);
                        if (items == null || items.isEmpty()) {
                            mView.showEmpty();
                        }
                    }

                    // Only the pull indicator is stopped; the rows already on screen are left as
                    // they were.
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        mView.finishRefresh();
                    }

                });
    }

    @Override
    public void loadFirstPage() {
        // Resets paging and shows the full-screen loading state before the request; the retry
        // action set up in showError calls this method again.
        page = 1;
        mView.showLoading();
        ApiClient.endpoint(page)
                .compose(ApiParams.create())
                .subscribe(new ApiCallback<GetNearbyListRespBean>(mView, mCompositeDisposable) {

                    // Unlike refresh, an empty result only shows the empty state and leaves the
                    // adapter's rows untouched.
                    @Override
                    public void handleResult(GetNearbyListRespBean resp) {
                        mView.hideLoading();
                        List items = resp.getNearby_lists();
                        if (items == null || items.isEmpty()) {
                            mView.showEmpty();
                        } else {
                            mView.setUsers((ArrayList) items);
                        }
                    }

                    // A failure turns the loading view into an error view that carries errMsg, and
                    // that view's retry leads back to this method.
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        mView.showError(errMsg);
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
