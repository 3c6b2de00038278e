/*
 * Defines the callbacks the sign-in screen implements so the presenter can toggle initial loading,
 * render info and report sign-in results.
 */
package com.pay.welfare.sign;

import com.app.base.mvp.MvpView;
import com.draleria.pay.bean.SignInfoBean;

public interface SignView extends MvpView {

    void showInitLoadingView();

    void hideInitLoadingView();

    /**
     * 签到完成动作
     */
    void showSignResult(int position,int retroactive);

    void showSignInfo(SignInfoBean bean);
}
