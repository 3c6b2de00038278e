/*
 * Callbacks the picture presenter uses to drive the list: replace it, append to it, end it, report
 * an error, and stop the refresh, load-more and loading indicators.
 */
package com.quarebex.privatemodule.business.child.photo;

import com.app.base.mvp.MvpView;
import com.quarebex.privatemodule.bean.ImageListResp;

import java.util.List;

public interface PictureVipView extends MvpView {

    void showList(List<ImageListResp.MovieListItemData> dataList);

    void finishRefresh();

    void showNoMoreData();

    void appendList(List<ImageListResp.MovieListItemData> dataList);

    void showError();

    void loadMoreComplete();

    void hideLoading();
}
