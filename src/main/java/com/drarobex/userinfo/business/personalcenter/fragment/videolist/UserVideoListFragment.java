package com.drarobex.userinfo.business.personalcenter.fragment.videolist;

import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.business.personalcenter.fragment.HomePageListFragment;
import com.garvavio.usermanager.model.RecommendVideo;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;

/** Videos tab of a user's homepage (/v1/home-page/small-video): cover and title of each video. */
public class UserVideoListFragment extends HomePageListFragment<RecommendVideo> {

    @Override
    protected Observable<?> request(int page, String userId) {
        return NetworkClient.getInstance().create(UserInfoApi.class).getSmallVideo(page, userId);
    }

    @Override
    protected String imageOf(RecommendVideo item) {
        return item.getImages();
    }

    @Override
    protected CharSequence textOf(RecommendVideo item) {
        return item.getTitle();
    }
}
