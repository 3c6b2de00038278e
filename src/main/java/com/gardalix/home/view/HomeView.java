package com.gardalix.home.view;

import com.app.base.mvp.MvpView;
import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;

import java.util.List;

/**
 * The main screen as its presenter, tab router, cover and popup queue see it.
 */
public interface HomeView extends MvpView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String errorMessage);

    /** The bottom tab setting has come back from the server. */
    void onTabSettingLoaded(MainIndexBottomTabSettingBean.AppTabListInfo appTabListInfo);

    void showCoverView();

    void hideCoverView();

    boolean isStateSaved();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showHelloGoddess(List<HelloGoddessRespBean.DataBean> dataBeanList);

    void showAlertDialog();

    void showNoticeDialog();

    void showYoungPeopleTip();

    void showLinkDialog();

    void showWonderfulRecommend(List<WonderfulRecommendBean> data);

    void showUpdateDialog(UpdateAppInfoRespBean bean);

    /** Unread badge of the message tab. */
    void process(int type);

    /** Badge of the personal tab. */
    void entries(int type);

    void showWindow(String animation, String coin);
}
