/*
 * Declares the home screen presenter, which builds the tab pages from a tab configuration bean and
 * receives the fragment's visibility changes.
 */
package com.pelvonex.makefriend.business.home;

import com.app.base.mvp.Presenter;
import com.garvavio.usermanager.model.AppTabItemBean;

public interface HomePresenter extends Presenter {

    void loadTabs(AppTabItemBean tabBean);

    void onVisibilityChanged(boolean hidden);

}
