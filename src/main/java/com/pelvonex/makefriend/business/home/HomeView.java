/*
 * Lets the presenter pass the built tab pages and the starting page index to the view.
 */
package com.pelvonex.makefriend.business.home;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface HomeView extends MvpView {
    void showTabs(List<BaseMvpFragment> data, int selectTab);
}
