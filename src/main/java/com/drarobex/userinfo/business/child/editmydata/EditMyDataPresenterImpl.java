package com.drarobex.userinfo.business.child.editmydata;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.EditUserData;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import io.reactivex.Observable;

/** The profile page: loads the profile (/v1/user/modify-info), saves each changed field, uploads the avatar. */
public class EditMyDataPresenterImpl extends BasePresenter<EditMyDataView> implements EditMyDataPresenterBase {

    public EditMyDataPresenterImpl(Context context, EditMyDataView view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showLoadingView();
        UserInfoApi2.getInstance().getModifyInfo(ApiParams.process())
                .subscribeWith(new ApiCallback<EditUserData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(EditUserData data) {
                        mView.hideLoadingView();
                        if (data != null) {
                            mView.showUserData(data);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }

    @Override
    public void uploadAvatar(String path) {
        save(UserInfoApi2.uploadAvatar(path));
    }

    @Override
    public void updateNickname(String nickname) {
        save(UserInfoApi2.updateProfile(nickname));
    }

    @Override
    public void updateSignature(String signature) {
        save(UserInfoApi2.updateProfile(signature));
    }

    @Override
    public void updateHeight(String height) {
        save(UserInfoApi2.updateProfile(height));
    }

    @Override
    public void updateWeight(String weight) {
        save(UserInfoApi2.updateProfile(weight));
    }

    @Override
    public void updateWechat(String wechat) {
        save(UserInfoApi2.updateProfile(wechat));
    }

    @Override
    public void updateQq(String qq) {
        save(UserInfoApi2.updateProfile(qq));
    }

    @Override
    public void updateBirthday(String birthday) {
        save(UserInfoApi2.updateProfile(birthday));
    }

    /** Sends a change; the server's answer is shown. */
    private void save(Observable<? extends BaseRespBean> call) {
        mView.showLoadingView();
        call.compose(ApiParams.process())
                .subscribeWith(new ApiCallback<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                        mView.hideLoadingView();
                        mView.toastMessage(data.getMessage());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }
}
