package com.drarobex.userinfo.business.personalcenter.fragment.userimage;

import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.bean.ImageInfo;
import com.drarobex.userinfo.business.personalcenter.fragment.HomePageListFragment;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;

/** Photos tab of a user's homepage (/v1/home-page/user-album). */
public class UserImageListFragment extends HomePageListFragment<ImageInfo> {

    @Override
    protected Observable<?> request(int page, String userId) {
        return NetworkClient.getInstance().create(UserInfoApi.class).getUserAlbum(page, userId);
    }

    @Override
    protected String imageOf(ImageInfo item) {
        return item.getUrl();
    }

    @Override
    protected CharSequence textOf(ImageInfo item) {
        return null;
    }
}
