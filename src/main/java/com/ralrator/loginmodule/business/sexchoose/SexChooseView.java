package com.ralrator.loginmodule.business.sexchoose;

import com.app.base.mvp.MvpView;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;

/**
 * 选择个人信息
 */

public interface SexChooseView extends MvpView {

    /**
     * 选择个人信息成功
     */
    void onSelectGenderSuccess(SelectLoginGenderRespBean bean);
}
