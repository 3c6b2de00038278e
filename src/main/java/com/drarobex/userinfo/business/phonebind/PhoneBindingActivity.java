package com.drarobex.userinfo.business.phonebind;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.EmptyBean;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.UserInfo;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/**
 * Binds a phone number to the account: the server texts a code to the number (/v1/login/bind-sms), the code
 * binds it (/v1/login/bind-mobile), and the session keeps the new number.
 */
public class PhoneBindingActivity extends YRBaseActivity<Presenter> {

    private EditText phoneInput;
    private EditText codeInput;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_phone_binding;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        phoneInput = findViewById(R.id.et_phone);
        codeInput = findViewById(R.id.et_code);
        findViewById(R.id.tv_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_submit).setOnClickListener(v -> bind());
    }

    private void sendCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        UserInfoApi2.sendBindCode(phone).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<BaseNewRespBean<EmptyBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean<EmptyBean> reply) {
                        toastMessage(reply.getMessage());
                    }
                });
    }

    private void bind() {
        final String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        UserInfoApi2.bindMobile(phone, code).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<BaseNewRespBean<EmptyBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean<EmptyBean> reply) {
                        hideLoadingView();
                        UserInfo user = UserSessionManager.getInstance(mContext).getUserInfo();
                        user.setPhoneNumber(phone);
                        UserSessionManager.getInstance(mContext).saveUserInfo(user);
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }
}
