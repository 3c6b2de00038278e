/*
 * Callbacks the recommend presenter drives: loading, refresh and load-more indicators, error and
 * empty states, and the media and focus lists of the feed.
 */
package com.quarebex.privatemodule.business.recommend;

import com.app.base.mvp.MvpView;
import com.quarebex.privatemodule.bean.RecommendInfoResp;

import java.util.List;

/**
 * 推荐
 */
public interface RecommendView extends MvpView {
    void showLoading();

    void hideLoading();

    void stopLoadMore();

    void showError(String resultDesc);

    void finishRefresh();

    void showLoadMoreError();

    void showFocusList(List<RecommendInfoResp.FocusInfo> focusList);

    /**
     * Receives page 1 with any goddess card inserted; appendMediaList receives later pages, which
     * carry no card.
     */
    void showMediaList(List<RecommendInfoResp.ResourceInfo> mediaList);

    void appendMediaList(List<RecommendInfoResp.ResourceInfo> mediaList);

    void showEmptyState();

    void showNoMoreData();

}
