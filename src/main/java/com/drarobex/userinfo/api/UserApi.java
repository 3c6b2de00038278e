package com.drarobex.userinfo.api;

import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.Observable;

/** Binds a WeChat or QQ account to the signed-in user; the reply comes on the main thread. */
public class UserApi {

    public static Observable<BaseRespBean> bindWeChat(String code) {
        return UserInfoApi2.service().bindWechat(code).compose(ApiParams.<BaseRespBean>process());
    }

    public static Observable<BaseRespBean> bindQq(String openId) {
        return UserInfoApi2.service().bindQq(openId).compose(ApiParams.<BaseRespBean>process());
    }
}
