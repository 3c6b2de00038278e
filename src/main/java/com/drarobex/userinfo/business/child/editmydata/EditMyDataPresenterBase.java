package com.drarobex.userinfo.business.child.editmydata;

import com.app.base.mvp.Presenter;

public interface EditMyDataPresenterBase extends Presenter {

    /** Loads the profile. */
    void init();

    void uploadAvatar(String path);

    void updateNickname(String nickname);

    void updateSignature(String signature);

    void updateHeight(String height);

    void updateWeight(String weight);

    void updateWechat(String wechat);

    void updateQq(String qq);

    void updateBirthday(String birthday);
}
