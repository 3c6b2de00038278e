/*
 * Actions a call-list view asks of its presenter: first load, refresh and next page.
 */
package com.drarobex.userinfo.business.child.callhistory.call;

import com.app.base.mvp.Presenter;

public interface CallListsPresenter extends Presenter {
    void getMoreData();

    void init();

    void refreshData();
}
