/*
 * Extends the MVP view with one callback for loaded fans main page data.
 */
package com.obderen.agora.guard;

import com.obderen.agora.bean.FansMainPageRespBean;

import com.app.base.mvp.MvpView;

public interface GuardGoddessView extends MvpView {

    void showFansMainPage(FansMainPageRespBean bean);
}
