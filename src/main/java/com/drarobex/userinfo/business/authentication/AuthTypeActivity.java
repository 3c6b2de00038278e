/*
 * Offers two authentication types and submits the one the user picks. The personal row opens a
 * confirmation dialog whose OK submits type 1. The union row starts AuthTypeUnionActivity for
 * result with request code 1. Non-empty text returned from that screen is stored in unionContent
 * and submitted as type 2. A success dialog finishes the activity when dismissed, and failures
 * toast the server message.
 */
package com.drarobex.userinfo.business.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.business.authentication.dialog.AuthSuccessDialog;
import com.drarobex.userinfo.business.authentication.dialog.AuthTypeDialog;

public class AuthTypeActivity extends YRBaseActivity {

    /**
     * Created lazily on the first tap and then reused. The OK listener is set again on each tap,
     * replacing the previous one.
     */
    private AuthTypeDialog typeDialog;

    /**
     * Starts empty, so a type-1 submit made before any union input sends "". After a union result
     * it keeps that text, which a later type-1 submit also sends.
     */
    private String unionContent = "";

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.ll_personage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeDialog == null) {
                    typeDialog = new AuthTypeDialog(mContext);
                }
                typeDialog.setOnOkClickListener(new AuthTypeDialog.OkClickListener() {
                    @Override
                    public void onOkClick() {
                        submitAuthType(1);
                    }
                });
                typeDialog.show();
            }
        });
        findViewById(R.id.ll_union).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, AuthTypeUnionActivity.class), 1);
            }
        });
    }

    // 提交认证
    public void submitAuthType(final int type) {
        // Both callbacks hide the loading view shown here, so every outcome clears it.
        showLoadingView();
        UserInfoApi2.submitAuthType(type, unionContent)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable error, String code, String message) {
                        hideLoadingView();
                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(Void data) {
                        hideLoadingView();
                        Dialog dialog = new AuthSuccessDialog(mContext, StringResolver.resolve(""), StringResolver.resolve(""));
                        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        dialog.show();
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call, and resultCode is not checked.
        // If the union screen closes without setResult, data is null and nothing happens.
        if (requestCode == 1 && data != null) {
            if (data.hasExtra(StringResolver.resolve(""))) {
                unionContent = data.getStringExtra(StringResolver.resolve(""));
                // An empty text is not submitted, but unionContent is still overwritten with it.
                if (!TextUtils.isEmpty(unionContent)) {
                    submitAuthType(2);
                }
            }
        }
    }
}
