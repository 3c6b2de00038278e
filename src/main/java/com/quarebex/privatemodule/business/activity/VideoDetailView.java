package com.quarebex.privatemodule.business.activity;

import com.app.base.mvp.MvpView;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.MovieInfoData;

import java.util.List;

public interface VideoDetailView extends MvpView {

    void showMovieInfo(MovieInfoData data);

    void showImageInfo(ImageInfoData data);

    void showRecommendList(List<AnchorRecommendationData.ListBean> list);

    void showLoadingState();
}
