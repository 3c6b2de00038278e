package com.app.base.mvp;

/**
 * MVP中的V
 */
public interface MvpView {
    void closeCurrPage();

    /**
     * 隐藏加载进度
     */
    void hideLoadingView();

    /**
     * 显示加载进度
     */
    void showLoadingView();

    /**
     * 显示Toast
     *
     * @param message 提示信息
     */
    void toastMessage(CharSequence message);

}
