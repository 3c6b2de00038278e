package com.drarobex.userinfo.business.child.balancedetails;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.Presenter;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.AccountData;
import com.drarobex.userinfo.bean.GetBalanceDetailsResp;
import com.drarobex.userinfo.business.mypacket.child.mibi.BalanceDetailView;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import java.util.ArrayList;

/** The coin log of one kind (0 recharges, 1 spending), page by page. */
public class BalanceDetailsPresenter extends BasePresenter<BalanceDetailView> implements Presenter {
    private final int type;
    private int page = 1;

    public BalanceDetailsPresenter(Context context, BalanceDetailView view, int type) {
        super(context, view);
        this.type = type;
    }

    public void init() {
        mView.showInitLoadingView();
        load(1);
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(page + 1);
    }

    private void load(final int requested) {
        UserInfoApi2.getAccountLog(type, requested).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<GetBalanceDetailsResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetBalanceDetailsResp data) {
                        ArrayList<AccountData> list = data == null ? null : data.getList();
                        page = requested;
                        mView.hideInitLoadingView();
                        mView.finishRefresh();
                        boolean empty = list == null || list.isEmpty();
                        if (requested > 1) {
                            if (empty) {
                                mView.showLoadMoreEnd();
                            } else {
                                mView.showLoadMoreComplete();
                                mView.showByAddMoreList(list);
                            }
                        } else if (empty) {
                            mView.showDataEmpty();
                        } else {
                            mView.showList(list);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideInitLoadingView();
                        mView.finishRefresh();
                        if (requested > 1) {
                            mView.showLoadMoreComplete();
                        }
                    }
                });
    }
}
