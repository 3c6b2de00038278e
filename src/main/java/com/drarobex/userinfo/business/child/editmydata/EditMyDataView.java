package com.drarobex.userinfo.business.child.editmydata;

import com.app.base.mvp.MvpView;
import com.drarobex.userinfo.bean.EditUserData;

public interface EditMyDataView extends MvpView {

    void showUserData(EditUserData data);
}
