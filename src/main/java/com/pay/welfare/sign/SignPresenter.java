/*
 * Defines the presenter calls for the sign-in screen: initial load, resume and sign-in submission.
 */
package com.pay.welfare.sign;

import com.app.base.mvp.Presenter;

public interface SignPresenter extends Presenter {
    /**
     * 活动初始化
     */
    void init();

    /**
     * 唤醒
     */
    void onResume();

    void signIn(int retroactive, int type, int position);
}
