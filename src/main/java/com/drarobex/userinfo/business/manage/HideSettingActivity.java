package com.drarobex.userinfo.business.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/**
 * The clan member's invisibility (hide) setting: one switch, saved through the user-setting request
 * (/v1/user/setting) as the settings screen's contact lock is; it changes once the server agrees.
 */
public class HideSettingActivity extends YRBaseActivity implements View.OnClickListener {

    private ImageView hideSwitch;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_hide_setting;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        hideSwitch = findViewById(R.id.hide_switch_im);
        hideSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final boolean hide = !hideSwitch.isSelected();
        showLoadingView();
        UserInfoApi2.updateHideStatus(hide ? 1 : 2)
                .compose(ApiParams.endpoint())
                .subscribeWith(new ApiCallback<BaseNewRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                        hideLoadingView();
                        hideSwitch.setSelected(hide);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }
}
