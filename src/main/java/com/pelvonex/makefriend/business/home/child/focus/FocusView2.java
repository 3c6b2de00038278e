/*
 * Presenter contract with initial load, pull-to-refresh and load-more operations.
 */
package com.pelvonex.makefriend.business.home.child.focus;

import com.app.base.mvp.Presenter;

public interface FocusView2 extends Presenter {

    void getMoreData();

    void init();

    void refreshData();
}
