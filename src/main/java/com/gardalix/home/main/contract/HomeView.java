/*
 * Declares what the home screen view must be able to show and report. It covers an initial loading
 * state with its failure text, the bottom tabs, unread counts and messages, an empty state and
 * load-more, lists of recommendations and other entries, an update dialog, the selected tab index
 * and a red dot marker. It also asks whether state has already been saved. It extends MvpView, so
 * a presenter can drive it through these calls alone.
 */
package com.gardalix.home.main.contract;

import com.gardalix.main.bean.HelloGoddessRespBean;
import com.gardalix.main.bean.MainIndexBottomTabSettingBean;
import com.gardalix.main.bean.WonderfulRecommendBean;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface HomeView extends MvpView {
    void showInitLoadingView();

    void hideInitLoadingView();

    void showInitFailedView(String errorMsg);

    /**
     * 显示主页面各个底部导航
     */
    void showTabs(MainIndexBottomTabSettingBean.AppTabListInfo appTabBean);

    /**
     * 显示新的未读消息数量
     */
    void showUnreadCount(int count);

    void showMessage(String attach, String content);

    void showEmptyView();

    void onLoadMore();

    /**
     * 仙女列表
     */
    void showGoddessList(List<HelloGoddessRespBean.DataBean> list);

    /**
     * 精彩推荐
     */
    void showRecommendList(List<WonderfulRecommendBean> datas);

    /**
     * 隐藏精彩推荐
     */
    void hideRecommendList();

    /**
     * 显示更新
     */
    void showUpdateDialog(UpdateAppInfoRespBean updateInfo);

    void dismissDialog();

    void checkUpdate();

    /**
     * 刷新Tab
     */
    void refreshTabs();

    /**
     * 设置tab index
     */
    void setTabIndex(int tabIndex);

    /**
     * 是否已经保存数据
     */
    boolean isStateSaved();

    void showRedDot();

    void hideRedDot();

}
