package com.drarobex.userinfo.business.child.callhistory.uncall;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetCallListsItemResp;
import com.drarobex.userinfo.business.child.callhistory.call.CallListsPresenter;
import com.drarobex.userinfo.business.child.callhistory.call.CallListsView;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.RxTransformers;

import java.util.List;

/** Missed calls (/v1/chat/un-call-list), page by page. */
public class UnCallListsPresenterImpl extends BasePresenter<CallListsView> implements CallListsPresenter {
    private int page = 1;

    public UnCallListsPresenterImpl(Context context, CallListsView view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showInitLoadingView();
        load(1, true);
    }

    @Override
    public void refreshData() {
        load(1, false);
    }

    @Override
    public void getMoreData() {
        load(page + 1, false);
    }

    private void load(final int requested, final boolean first) {
        UserInfoApi2.getUnCallLists(requested).compose(RxTransformers.process())
                .subscribeWith(new ApiCallback<List<GetCallListsItemResp.CallListsItem>>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable t, String errCode, String msg) {
                        mView.hideLoadingView();
                        if (first) {
                            mView.hideInitLoadingView();
                        } else {
                            mView.finishRefresh();
                        }
                        if (requested > 1) {
                            mView.showLoadMoreComplete();
                        }
                    }

                    @Override
                    public void handleResult(List<GetCallListsItemResp.CallListsItem> data) {
                        page = requested;
                        if (first) {
                            mView.hideInitLoadingView();
                        } else {
                            mView.finishRefresh();
                        }
                        boolean empty = data == null || data.isEmpty();
                        if (requested > 1) {
                            if (empty) {
                                mView.showLoadMoreEnd();
                            } else {
                                mView.showLoadMoreComplete();
                                mView.appendData(data);
                            }
                        } else if (empty) {
                            mView.showDataEmpty();
                        } else {
                            mView.setData(data);
                        }
                    }
                });
    }
}
