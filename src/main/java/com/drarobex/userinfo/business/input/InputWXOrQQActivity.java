/*
 * Collects one text entry and submits it as a bindWechat or bindQq request, chosen by the type
 * extra. initEventAndData reads the hint and type from the intent, lets saved state replace them,
 * then calls initView. initView sets the title, the hint and the submit button, and stores
 * inputView, which submitInput later reads. On success the server message is toasted,
 * UserInfoCache is refreshed and the screen closes; on failure only the loading view is hidden, so
 * the user can retry.
 */
package com.drarobex.userinfo.business.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.UserInfoCache;
import com.drarobex.userinfo.api.UserInfoApi2;

import io.reactivex.disposables.Disposable;

/**
 * 输入微信或QQ
 */

public class InputWXOrQQActivity extends YRBaseActivity {

    /**
     * Key for the hint text, used both as an intent extra and as a saved-state key.
     */
    public static final String KEY_VALUE = com.gardalix.StringResolver.resolve("");
    /**
     * Key for the type: 1 selects the bindWechat title and request, and any other value selects
     * the bindQq ones.
     */
    public static final String KEY_TYPE = com.gardalix.StringResolver.resolve("");

    private String hint;
    private int type;
    private EditText inputView;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_input_wx_or_qq;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        hint = getIntent().getStringExtra(KEY_VALUE);
        // A missing extra defaults to 1, and any value other than 1 or 2 is forced to 1, so an
        // incoming 5 becomes 1.
        type = getIntent().getIntExtra(KEY_TYPE, 1);
        if (type != 1 && type != 2) {
            type = 1;
        }
        // Values written by onSaveInstanceState replace the intent ones, so the screen keeps its
        // type and hint when it is recreated.
        if (savedInstanceState != null) {
            hint = savedInstanceState.getString(KEY_VALUE);
            type = savedInstanceState.getInt(KEY_TYPE);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VALUE, hint);
        outState.putInt(KEY_TYPE, type);
    }

    private void initView() {
        TopBarView topBarView = findViewById(R.id.top_bar_view);
        inputView = findViewById(R.id.et_number);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });
        // Each branch has its own title and default hint; a non-empty hint from the caller
        // replaces the default hint.
        if (type == 1) {
            topBarView.setTitle(com.gardalix.StringResolver.resolve(""));
            if (TextUtils.isEmpty(hint)) {
                inputView.setHint(com.gardalix.StringResolver.resolve(""));
            } else {
                inputView.setHint(hint);
            }
        } else {
            topBarView.setTitle(com.gardalix.StringResolver.resolve(""));
            if (TextUtils.isEmpty(hint)) {
                inputView.setHint(com.gardalix.StringResolver.resolve(""));
            } else {
                inputView.setHint(hint);
            }
        }
    }

    /**
     * 提交输入
     */
    private void submitInput() {
        String result = inputView.getText().toString();
        // Empty text only shows a toast; no loading view is shown and no request is sent.
        if (TextUtils.isEmpty(result)) {
            toastMessage(com.gardalix.StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        // The callback gets this activity and mCompositeDisposable. Both paths hide the loading
        // view shown just above, so it never stays on screen after a reply.
        ApiCallback<BaseNewRespBean> callback = new ApiCallback<BaseNewRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable t, String code, String msg) {
                hideLoadingView();
            }

            @Override
            public void handleResult(BaseNewRespBean data) {
                hideLoadingView();
                toastMessage(data.getMessage());
                // 刷新用户信息
                UserInfoCache.refresh();
                // The screen closes only after a successful bind and cache refresh.
                finish();
            }
        };
        // Both branches pass the request through the ApiParams.getEndpoint() transformer and
        // subscribe the same callback.
        if (1 == type) {
            UserInfoApi2.bindWechat(result).compose(ApiParams.getEndpoint()).subscribe(callback);
            Disposable handle = (Disposable) callback;
        } else {
            UserInfoApi2.bindQq(result).compose(ApiParams.getEndpoint()).subscribe(callback);
            Disposable handle = (Disposable) callback;
        }
    }
}
