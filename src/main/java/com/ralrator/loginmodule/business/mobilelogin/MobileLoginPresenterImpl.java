package com.ralrator.loginmodule.business.mobilelogin;

import android.content.Context;

import com.gardalix.StringResolver;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ralrator.loginmodule.api.LoginApi;
import com.ralrator.loginmodule.mvp.BaseLoginPresenter;

/**
 * 手机号登录: sends the SMS code (the resend countdown starts once the server took it) and signs in with it.
 */
public class MobileLoginPresenterImpl extends BaseLoginPresenter<MobileLoginView> implements MobileLoginPresenter {

    private static final String SMS_EVENT_TYPE = StringResolver.resolve("");

    public MobileLoginPresenterImpl(Context context, MobileLoginView view) {
        super(context, view);
    }

    @Override
    public void initData() {
        checkPrivacyAgreement();
    }

    @Override
    public void sendCode(String mobileNum) {
        LoginApi.sendSmsCode(mobileNum, SMS_EVENT_TYPE).compose(ApiParams.process()).subscribeWith(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.startCodeTimer();
            }
        });
    }

    @Override
    public void loginByCode(String mobileNum, String code, String protocolCode, String callBackTicket, String loginType) {
        LoginApi.loginByPhone(mobileNum, code).compose(ApiParams.process()).subscribeWith(new LoginCallback());
    }

    @Override
    public void loginByWechat() {
        wechatLogin();
    }

    @Override
    public void loginByQq() {
        qqLogin();
    }
}
