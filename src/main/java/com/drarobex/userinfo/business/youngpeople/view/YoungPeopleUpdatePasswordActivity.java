/*
 * Lets the user change the 4-character teen-mode password. onClick reads the old password, the new
 * password and its confirmation, and stops at the first failed check with a toast. Only fully
 * valid input reaches submitPasswordUpdate, which calls UserInfoApi2.updatePassword and handles
 * the single response. The server message is always toasted, and the screen closes only on code
 * 200.
 */
package com.drarobex.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.model.BaseRespBean;
import com.tool.tool.LogUtils;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class YoungPeopleUpdatePasswordActivity extends YRBaseActivity implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText checkNewPasswordInput;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_updatepassword_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        oldPasswordInput = findViewById(R.id.old_password);
        newPasswordInput = findViewById(R.id.new_password);
        checkNewPasswordInput = findViewById(R.id.check_new_password);
        findViewById(R.id.bt_update_submit).setOnClickListener(this);
    }

    /**
     * onNext toasts the server message whatever the code and calls finish only for 200. A rejected
     * old password therefore leaves the form open for another attempt.
     */
    @SuppressLint("CheckResult")
    public void submitPasswordUpdate(String oldPassword, String newPassword) {
        UserInfoApi2.updatePassword(oldPassword, newPassword)
            .subscribe(new Observer<BaseRespBean>() {
                       @Override
                       public void onNext(@NotNull BaseRespBean baseRespBean) {
                           toastMessage(baseRespBean.getMessage());
                           if (baseRespBean.getCode() == 200){
                               YoungPeopleUpdatePasswordActivity.this.finish();
                           }

                       }

                       @Override
                       public void onError(@NotNull Throwable e) {
                           // A failed request is only logged, with no toast, so the user sees no
                           // change on screen.
                           LogUtils.logInfo(e.getMessage());
                       }

                       @Override
                       public void onComplete() {

                       }

                       @Override
                       public void onSubscribe(@NotNull Disposable disposable) {

                       }
                   }
            );
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: empty, then length, then match. With one field empty, the user
        // gets only the empty-field toast, even if the other fields have the wrong length.
        if (v.getId() == R.id.bt_update_submit) {
            String oldPwd = oldPasswordInput.getText().toString();
            String newPwd = newPasswordInput.getText().toString();
            String newPwdConfirm = checkNewPasswordInput.getText().toString();
            //密码判空
            if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwdConfirm)){
                toastMessage(StringResolver.resolve(""));
                return;
            }
            //密码必须4位
            if (oldPwd.length() != 4 || newPwd.length() != 4 || newPwdConfirm.length() != 4) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            //新密码匹配确认密码
            if (newPasswordInput.getText().toString().equals(checkNewPasswordInput.getText().toString())) {
                submitPasswordUpdate(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
            } else {
                toastMessage(StringResolver.resolve(""));
            }
        }
    }
}
