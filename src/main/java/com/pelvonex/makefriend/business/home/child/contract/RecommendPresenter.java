/*
 * Presenter contract for the recommend screen: initial load, pull-to-refresh, paging, and entering
 * a live room.
 */
package com.pelvonex.makefriend.business.home.child.contract;

import com.app.base.mvp.Presenter;

public interface RecommendPresenter extends Presenter {
    // 上拉加载更多
    void getMoreData();

    void init();

    void enterLiveRoom(String userId);

    void refreshData();
}
