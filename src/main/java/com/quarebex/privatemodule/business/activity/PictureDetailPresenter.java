package com.quarebex.privatemodule.business.activity;

import com.app.base.mvp.Presenter;

public interface PictureDetailPresenter extends Presenter {

    void loadDetail(int albumId);
}
