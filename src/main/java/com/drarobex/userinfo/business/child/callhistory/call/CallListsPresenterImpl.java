/*
 * Loads paged call records through UserInfoApi2.getCallLists and pushes each outcome to the
 * CallListsView. init and refreshData reset to page 1 and replace the shown rows, while
 * getMoreData advances one page and appends. All three share the page field, so init is expected
 * to run before any load-more. Every request subscribes through an ApiCallback that is given the
 * view and mCompositeDisposable.
 */
package com.drarobex.userinfo.business.child.callhistory.call;

import android.content.Context;

import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.RxTransformers;
import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetCallListsItemResp;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallListsPresenterImpl extends BasePresenter<CallListsView> implements CallListsPresenter {
    /**
     * 1-based number of the last page requested.
     */
    private int page = 1;


    public CallListsPresenterImpl(Context context, CallListsView view) {
        super(context, view);

    }


    @Override
    public void getMoreData() {
        // The counter is incremented before the request so it asks for the next page; after init
        // leaves page at 1, the first load-more requests page 2.
        page++;
        UserInfoApi2.getCallLists(page).compose(RxTransformers.process()).subscribeWith(new ApiCallback<List<GetCallListsItemResp.CallListsItem>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String errCode, String msg) {
                mView.hideLoadingView();
                // A failed page is rolled back so a retry asks for it again: if page 2 fails, page
                // returns to 1 and the next load-more requests 2 once more.
                page--;
                mView.showLoadMoreComplete();
            }

            @Override
            public void handleResult(List<GetCallListsItemResp.CallListsItem> data) {
                mView.finishRefresh();
                // A null or empty page means no more records, so the list switches to its end
                // state instead of offering further loads.
                if (null == data || data.isEmpty()) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showLoadMoreComplete();
                    mView.appendData(data);
                }

            }
        });
    }

    @Override
    public void init() {
        page = 1;
        // The full loading view is shown only on the first load; refreshData relies on the
        // pull-to-refresh indicator instead.
        mView.showInitLoadingView();

        UserInfoApi2.getCallLists(page).compose(RxTransformers.process()).subscribeWith(new ApiCallback<List<GetCallListsItemResp.CallListsItem>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String errCode, String msg) {
                mView.hideLoadingView();
                mView.hideInitLoadingView();
            }

            @Override
            public void handleResult(List<GetCallListsItemResp.CallListsItem> data) {
                mView.hideInitLoadingView();
                if (null == data || data.isEmpty()) {
                    // An empty first page shows the empty state rather than a blank list.
                    mView.showDataEmpty();
                } else {
                    mView.setData(data);
                }

            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshData() {
        // Resetting here makes the next load-more continue from page 2 after a refresh.
        page = 1;
        UserInfoApi2.getCallLists(page).compose(RxTransformers.process()).subscribeWith(new ApiCallback<List<GetCallListsItemResp.CallListsItem>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String errCode, String msg) {
                mView.hideLoadingView();
                mView.finishRefresh();
            }

            @Override
            public void handleResult(List<GetCallListsItemResp.CallListsItem> data) {
                mView.finishRefresh();
                if (null == data || data.isEmpty()) {
                    mView.showDataEmpty();
                } else {
                    mView.setData(data);
                }
            }
        });
    }
}
