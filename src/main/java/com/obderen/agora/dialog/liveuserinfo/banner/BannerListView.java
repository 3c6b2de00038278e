/*
 * View callbacks the banner presenter uses to show loading, a failure with its message, or the
 * loaded banner list.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import com.obderen.agora.bean.LiveRoomBannerBean;
import com.app.base.mvp.MvpView;

import java.util.List;

public interface BannerListView extends MvpView {

    void showBanners(List<LiveRoomBannerBean> list);

    void hideInitLoadingView();

    void showInitLoadingView();

    void showInitFailedView(String errorString);
}
