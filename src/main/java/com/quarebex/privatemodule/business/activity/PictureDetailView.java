package com.quarebex.privatemodule.business.activity;

import com.app.base.mvp.MvpView;
import com.quarebex.privatemodule.bean.AnchorRecommendationData;
import com.quarebex.privatemodule.bean.ImageInfoData;
import com.quarebex.privatemodule.bean.MovieInfoData;

import java.util.List;

public interface PictureDetailView extends MvpView {

    void onMovieInfoLoaded(MovieInfoData movieInfo);

    void onRecommendationsLoaded(List<AnchorRecommendationData.ListBean> recommendations);

    void onImageInfoLoaded(ImageInfoData imageInfo);

    void showLoadingView();
}
