package com.quarebex.privatemodule.business.activity;

import com.app.base.mvp.Presenter;

public interface VideoDetailPresenter extends Presenter {

    void loadDetail(int movieId);

    void loadRecommend();
}
