/*
 * Contract for a presenter that loads the recommended user list.
 */
package com.pelvonex.makefriend.recommend.userlist;

import com.app.base.mvp.Presenter;

public interface RecommendUserListPresenter extends Presenter {

    void init();
}
