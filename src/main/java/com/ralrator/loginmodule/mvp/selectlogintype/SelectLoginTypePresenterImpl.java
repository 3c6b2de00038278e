package com.ralrator.loginmodule.mvp.selectlogintype;

import android.content.Context;

import com.ixlavan.base.helpers.PreferenceHelper;
import com.ralrator.loginmodule.mvp.BaseLoginPresenter;

/**
 * 选择登录方式: asks for the privacy consent; in debug mode (the logo held 10 s) the switch-server button shows.
 */
public class SelectLoginTypePresenterImpl extends BaseLoginPresenter<SelectLoginTypeView> implements SelectLoginTypePresenter {

    public SelectLoginTypePresenterImpl(Context context, SelectLoginTypeView view) {
        super(context, view);
    }

    @Override
    public void loadData() {
        if (PreferenceHelper.isDismissed(mContext)) {
            mView.showSwitchServerButton();
        }
        checkPrivacyAgreement();
    }
}
