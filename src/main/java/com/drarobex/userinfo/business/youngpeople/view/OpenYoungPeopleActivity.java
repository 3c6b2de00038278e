/*
 * Entry screen for turning on young mode. Its one button asks the server for the young-mode
 * password, showing a loading view until either callback hides it. Both outcomes open the password
 * screen with an empty password. Success opens page type 3, which checks the stored password.
 * Failure opens page type 1, which starts setting a new one.
 */
package com.drarobex.userinfo.business.youngpeople.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.LogUtils;
import com.drarobex.userinfo.ActivityNavigator;
import com.userinfo.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetYoungPasswordRespBean;

public class OpenYoungPeopleActivity extends YRBaseActivity implements View.OnClickListener {
    @Override
    protected Presenter initPresenter() {
        // No presenter; the request below is made directly from the activity.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_open_youngpeople;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        findViewById(R.id.goto_youngpeople_password).setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void requestYoungPassword() {
        showLoadingView();
            // The callback gets this activity and its composite disposable, which ties the request
            // to the screen.
            UserInfoApi2.getApi().getYoungPassword(ApiParams.create()).subscribeWith(new ApiCallback<GetYoungPasswordRespBean>(this, mCompositeDisposable) {
                         @Override
                         public boolean isToastCommError() {
                             return false;
                         }
                         @Override
                         public boolean isToastBusinessError() {
                             return false;
                         }
                         // Any failure, whatever its message or code, still navigates on. It opens
                         // type 1, where the entered code is reopened as type 2 to be confirmed
                         // and saved.
                         @Override
                         public void handleException(Throwable e, String msg, String code) {
                             hideLoadingView();
                             ActivityNavigator.openYoungPeoplePassword(mContext, 1, "");
                             LogUtils.e(e.getMessage());
                         }
                         @Override
                         public void handleResult(GetYoungPasswordRespBean response) {
                             hideLoadingView();
                             // A successful reply opens type 3, the screen that checks the entered
                             // code against the server's password and shows the update button.
                             ActivityNavigator.openYoungPeoplePassword(mContext, 3, "");
                         }
                     });
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only this view is registered with the listener, so other ids are ignored.
        if (id == R.id.goto_youngpeople_password) {
            requestYoungPassword();
        }
    }

}
