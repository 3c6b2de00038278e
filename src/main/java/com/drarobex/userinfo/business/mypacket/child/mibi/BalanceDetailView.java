/*
 * Callbacks a balance-detail presenter drives: initial loading and empty states, replacing or
 * appending list pages, load-more end or completion, and finishing a pull-to-refresh.
 */
package com.drarobex.userinfo.business.mypacket.child.mibi;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.bean.AccountData;

import java.util.ArrayList;

public interface BalanceDetailView extends MvpView {

    void showInitLoadingView();

    void showDataEmpty();

    void hideInitLoadingView();

    void showList(ArrayList<AccountData> list);

    void showByAddMoreList(ArrayList<AccountData> list);

    void showLoadMoreEnd();

    void showLoadMoreComplete();

    void finishRefresh();
}
