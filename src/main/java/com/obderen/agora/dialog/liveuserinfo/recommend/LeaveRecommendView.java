/*
 * Contract the presenter drives: it delivers the anchor list and switches the dialog's loading
 * view between its loading, hidden, failed and empty states.
 */
package com.obderen.agora.dialog.liveuserinfo.recommend;

import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface LeaveRecommendView extends MvpView {

    void showRecommendList(List<LeaveRecommendAnchorBean> anchorList);

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String errorMsg);

    void showEmptyView();
}
