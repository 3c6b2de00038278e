package com.ralrator.loginmodule.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.base.mvp.BasePresenter;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.event.WeChatLoginEvent;
import com.garvavio.usermanager.model.UserInfo;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.mkdd.ddkm.R;
import com.ralrator.loginmodule.LoginModuleHelper;
import com.ralrator.loginmodule.api.LoginApi;
import com.ralrator.loginmodule.bean.LoginSuccessInfoRespBean;
import com.ralrator.loginmodule.bean.LoginTokenRespBean;
import com.ralrator.loginmodule.util.PrivacyDialog;
import com.ralrator.loginmodule.util.PrivacySpUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConstants;

/**
 * What both login screens do: the privacy consent, guest, QQ and WeChat sign-in, and the hand-over after a login
 * (the account is saved; a user without a chosen sex goes to the sex choice, else to the main screen).
 */
public abstract class BaseLoginPresenter<V extends LoginView> extends BasePresenter<V> {

    private Tencent tencent;
    private IUiListener qqListener;

    public BaseLoginPresenter(Context context, V view) {
        super(context, view);
    }

    /** Until the user has agreed once, the privacy dialog asks; refusing it leaves the agreement unticked. */
    protected void checkPrivacyAgreement() {
        if (PrivacySpUtil.isPrivacyAgreed(mContext)) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(mContext);
        dialog.setCallback(new PrivacyDialog.Callback() {
            @Override
            public void onCancel() {
                mView.resetAgreement();
            }

            @Override
            public void onAgree() {
                PrivacySpUtil.savePrivacyAgreed(mContext);
            }
        });
        dialog.show();
    }

    /** 访客登录: the server hands this device a token, which then signs in. */
    public void guestLogin() {
        LoginApi.fetchLoginToken().compose(ApiParams.process()).subscribeWith(new ApiCallback<LoginTokenRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(LoginTokenRespBean data) {
                loginByToken(data.getToken());
            }
        });
    }

    public void qqLogin() {
        if (tencent == null) {
            tencent = Tencent.createInstance(AppConstants.tokenKey, mContext);
        }
        qqListener = new QqLoginListener();
        tencent.login((Activity) mContext, StringResolver.resolve(""), qqListener);
    }

    public void wechatLogin() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, AppConstants.prefName, true);
        if (!wxApi.isWXAppInstalled()) {
            mView.toastMessage(mContext.getString(R.string.login_wechat_not_installed));
            return;
        }
        wxApi.registerApp(AppConstants.prefName);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringResolver.resolve("");
        req.state = StringResolver.resolve("");
        wxApi.sendReq(req);
    }

    /** The QQ authorisation screen's answer (request code 11101). */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLogin(WeChatLoginEvent event) {
        if (!TextUtils.isEmpty(event.code)) {
            loginByToken(event.code);
        }
    }

    protected void loginByToken(String token) {
        LoginApi.loginByToken(token).compose(ApiParams.process()).subscribeWith(new LoginCallback());
    }

    /** Saves the account and opens the next screen. */
    protected void onLoggedIn(LoginSuccessInfoRespBean info) {
        UserInfo userInfo = info.toUserInfo();
        UserSessionManager.getInstance(mContext).saveUserInfo(userInfo);
        if (userInfo.getPerfectInfoStatus() == PerfectInfoStatus.HaveSelectSex) {
            LoginModuleHelper.onLoginSuccess(mContext);
        } else {
            LoginModuleHelper.gotoSelectSex(mContext);
        }
        mView.closeCurrPage();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected class LoginCallback extends ApiCallback<LoginSuccessInfoRespBean> {
        public LoginCallback() {
            super(mView, mCompositeDisposable);
        }

        @Override
        public void handleResult(LoginSuccessInfoRespBean data) {
            onLoggedIn(data);
        }
    }

    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                loginByToken(((JSONObject) response).getString(StringResolver.resolve("")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            mView.toastMessage(error.errorMessage);
        }

        @Override
        public void onCancel() {
        }
    }
}
