package com.ralrator.loginmodule.business.sexchoose;

import com.app.base.mvp.Presenter;

import java.io.File;

/**
 * 选择个人信息
 */

public interface SexChoosePresenter extends Presenter {

    /**
     * 提交用户信息
     *
     * @param sex      性别
     * @param nickname 昵称
     */
    void submitUserInfo(String sex, String nickname);

    void uploadAvatar(File file);
}
