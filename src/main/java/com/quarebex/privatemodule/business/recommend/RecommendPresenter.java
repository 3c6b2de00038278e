package com.quarebex.privatemodule.business.recommend;

import com.app.base.mvp.Presenter;

/**
 * 推荐
 */
public interface RecommendPresenter extends Presenter {

    void loadRecommendData();

    void showLoading();

    void enterAnchorRoom(String id);

    void showEmptyState();

    /** The first load: the loading view, then the feed or the error view. */
    default void start() {
        showEmptyState();
    }


}
