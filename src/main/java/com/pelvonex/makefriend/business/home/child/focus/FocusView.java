package com.pelvonex.makefriend.business.home.child.focus;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.pelvonex.makefriend.bean.FollowPageInfo;

import java.util.ArrayList;

public interface FocusView extends MvpView {

    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String message);

    void showDataEmpty();

    void showFollowPage(FollowPageInfo followPageInfo);

    void showByAddMoreList(ArrayList<GetUserDynamicDataRespBean.UserDynamicData> list);

    void showLoadMoreComplete();

    void showLoadMoreEnd();

    void showLoadMoreFailed();

    void finishRefresh();

    void onPageShow();

    void onPageHide();
}
