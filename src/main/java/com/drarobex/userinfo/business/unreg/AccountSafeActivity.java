/*
 * Shows the binding state of the phone, WeChat and QQ accounts, and starts binding for whichever
 * social account is unbound. Initial values come from the intent extras, or from the saved bundle
 * after recreation, and onResume refreshes the phone text from the user session. WeChat binding
 * sends an auth request, waits for a WeChatBindEvent through EventBus, then posts the code with
 * UserApi.bindWeChat. QQ binding runs the Tencent login, gets its result through onActivityResult
 * into QqLoginListener, and posts the open id with UserApi.bindQq. A server reply with code 200
 * closes the screen.
 */
package com.drarobex.userinfo.business.unreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.social.config.SocialConfig;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.WeChatBindEvent;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSafeActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Each key names both an extra of the launching intent and an entry in the saved instance
     * state bundle.
     */
    public static final String EXTRA_MOBILE = StringResolver.resolve("");
    public static final String EXTRA_WX_OPEN_ID = StringResolver.resolve("");
    public static final String EXTRA_QQ_OPEN_ID = StringResolver.resolve("");
    private String mobile;
    private String wxOpenId;
    private String qqOpenId;

    private TextView mobileText;
    private TextView wxBindState;
    private TextView qqBindState;

    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Kept in a field because onActivityResult must pass the same listener to
     * Tencent.onActivityResultData. A new one is created on each QQ bind click, and the field is
     * null until the first click.
     */
    private QqLoginListener qqListener;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinof_activity_unreg;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so loginWeChatResult receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);

        String wx_app_id = SocialConfig.WX_APP_ID;
        String qq_app_id = SocialConfig.QQ_APP_ID;

        wxApi = WXAPIFactory.createWXAPI(mContext, wx_app_id, true);
        // Registers the app id with the WeChat SDK before any auth request can be sent.
        wxApi.registerApp(wx_app_id);
        tencent = Tencent.createInstance(qq_app_id, mContext);

        mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        wxOpenId = getIntent().getStringExtra(EXTRA_WX_OPEN_ID);
        qqOpenId = getIntent().getStringExtra(EXTRA_QQ_OPEN_ID);

        // After recreation, the saved values replace the intent extras, matching what
        // onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            mobile = savedInstanceState.getString(EXTRA_MOBILE);
            wxOpenId = savedInstanceState.getString(EXTRA_WX_OPEN_ID);
            qqOpenId = savedInstanceState.getString(EXTRA_QQ_OPEN_ID);
        }

        findViewById(R.id.ll_unreg).setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        mobileText = findViewById(R.id.mobile_text);
        wxBindState = findViewById(R.id.wei_bind_state);
        qqBindState = findViewById(R.id.qq_bind_state);
        // setSelected(true) marks the bound case and setSelected(false) the unbound one. The same
        // pattern is used for each of the three rows.
        if (TextUtils.isEmpty(mobile)) {
            mobileText.setText(StringResolver.resolve(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(mobile);
            mobileText.setSelected(true);
        }

        if (TextUtils.isEmpty(wxOpenId)) {//绑定微信
            wxBindState.setText(StringResolver.resolve(""));
            wxBindState.setSelected(false);
            // The click listener is attached only when no WeChat open id is known, so tapping a
            // bound row does nothing.
            findViewById(R.id.wei_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = StringResolver.resolve("");
                    req.state = StringResolver.resolve("");
                    // The result comes back asynchronously. The auth code arrives later through
                    // loginWeChatResult, not here.
                    wxApi.sendReq(req);
                }
            });
        } else {
            wxBindState.setText(StringResolver.resolve(""));
            wxBindState.setSelected(true);
        }
        if (TextUtils.isEmpty(qqOpenId)) {//绑定qq
            qqBindState.setText(StringResolver.resolve(""));
            qqBindState.setSelected(false);
            findViewById(R.id.qq_number_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qqListener = new QqLoginListener();
                    tencent.login(AccountSafeActivity.this, StringResolver.resolve(""), qqListener);
                }
            });
        } else {
            qqBindState.setText(StringResolver.resolve(""));
            qqBindState.setSelected(true);
        }
    }

    /**
     * 微信绑定
     */
    public void bindWeChat(String code) {
        // Only onNext and onError act. Code 200 shows a toast and finishes the activity; any other
        // code shows the server message and hides the loading view. A network error hides the
        // loading view and shows a fixed toast.
        UserApi.bindWeChat(code).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseBean) {
                if (baseBean.getCode() == 200) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                } else {
                    toastMessage(baseBean.getMessage());

                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.printStackTrace();
                hideLoadingView();
                toastMessage(StringResolver.resolve(""));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginWeChatResult(WeChatBindEvent event) {
        // A null event or an empty code counts as a failed auth: it only shows a toast, and no
        // request is sent.
        if (event != null && !TextUtils.isEmpty(event.code)) {
            bindWeChat(event.code);
        } else {
            toastMessage(StringResolver.resolve(""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only QQ login results are forwarded. The SDK parses the data and calls back qqListener.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_unreg) {
            ActivityNavigator.openAccountUnRegDetail(mContext);
        } else if (id == R.id.setting_password) {
            // Passes the mobile value taken from the extras or the saved state. onResume updates
            // only the displayed text, not this field.
            ActivityNavigator.openPhoneBinding(mContext, mobile);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a number changed on the phone binding screen shows when
        // the user returns.
        String phone = UserSessionManager.getInstance(mContext).getMobile();
        if (TextUtils.isEmpty(phone)) {
            mobileText.setText(StringResolver.resolve(""));
            mobileText.setSelected(false);
        } else {
            // Masks the middle four characters: 13812345678 becomes 138, then the resolved string,
            // then 5678. The number needs at least 11 characters.
            phone = phone.substring(0, 3) + StringResolver.resolve("") + phone.substring(7, 11);
            mobileText.setText(phone);
            mobileText.setSelected(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_MOBILE, mobile);
        outState.putString(EXTRA_WX_OPEN_ID, wxOpenId);
        outState.putString(EXTRA_QQ_OPEN_ID, qqOpenId);
    }

    //qq绑定
    public void bindQq(String openId, String at) {
        // Reply handling mirrors bindWeChat. Code 200 shows a toast and finishes; otherwise the
        // server message or an error toast is shown and the loading view is hidden.
        UserApi.bindQq(openId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean baseBean) {
                if (baseBean.getCode() == 200) {
                    toastMessage(StringResolver.resolve(""));
                    finish();
                } else {
                    toastMessage(baseBean.getMessage());
                    hideLoadingView();
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                throwable.printStackTrace();
                hideLoadingView();
                toastMessage(StringResolver.resolve(""));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Receives the Tencent login outcome. onComplete casts the response to JSONObject and reads
     * two string fields before calling bindQq. A missing field throws JSONException, which is only
     * printed, so the user sees no message.
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            try {
                String openId = json.getString(StringResolver.resolve(""));
                String accessToken = json.getString(StringResolver.resolve(""));
                bindQq(openId, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError error) {
            // Error and cancel only show a toast; no binding request is sent.
            toastMessage(StringResolver.resolve(""));
        }

        @Override
        public void onCancel() {
            toastMessage(StringResolver.resolve(""));
        }
    }
}
