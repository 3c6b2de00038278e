/*
 * Callbacks a call-list presenter uses to drive its screen: replacing or appending rows, toggling
 * the loading and empty states, and ending a refresh or load-more.
 */
package com.drarobex.userinfo.business.child.callhistory.call;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.bean.GetCallListsItemResp;

import java.util.List;

public interface CallListsView extends MvpView {
    void appendData(List<GetCallListsItemResp.CallListsItem> mList);

    void finishRefresh();

    void hideInitLoadingView();

    void setData(List<GetCallListsItemResp.CallListsItem> mList);

    void showDataEmpty();

    void showInitLoadingView();

    void showLoadMoreComplete();

    void showLoadMoreEnd();
}
