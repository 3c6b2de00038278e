package com.drarobex.userinfo.business.personalcenter.fragment.dynamiclist;

import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.business.personalcenter.fragment.HomePageListFragment;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;

/** Dynamics tab of a user's homepage (/v1/home-page/dynamic): text and first picture of each post. */
public class UserDynamicListFragment extends HomePageListFragment<GetUserDynamicDataRespBean.UserDynamicData> {

    @Override
    protected Observable<?> request(int page, String userId) {
        return NetworkClient.getInstance().create(UserInfoApi.class).getHomeDynamic(page, userId);
    }

    @Override
    protected String imageOf(GetUserDynamicDataRespBean.UserDynamicData item) {
        return item.getImages_all() == null || item.getImages_all().isEmpty() ? null : item.getImages_all().get(0);
    }

    @Override
    protected CharSequence textOf(GetUserDynamicDataRespBean.UserDynamicData item) {
        return item.getDescribe();
    }
}
