package com.ralrator.loginmodule.business.sexchoose;

import android.content.Context;
import android.text.TextUtils;

import com.app.base.mvp.BasePresenter;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseRespBean;
import com.garvavio.usermanager.model.UserInfo;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ralrator.loginmodule.api.LoginApi;
import com.ralrator.loginmodule.bean.SelectLoginGenderRespBean;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 选择个人信息: sends the chosen sex for the signed-in account (the nickname is kept with the account) and
 * uploads the picked avatar.
 */
public class SexChoosePresenterImpl extends BasePresenter<SexChooseView> implements SexChoosePresenter {

    private static final String AVATAR_PART_NAME = StringResolver.resolve("");

    public SexChoosePresenterImpl(Context context, SexChooseView view) {
        super(context, view);
    }

    @Override
    public void submitUserInfo(String sex, final String nickname) {
        final UserSessionManager session = UserSessionManager.getInstance(mContext);
        LoginApi.selectLoginGender(session.getUserId(), sex).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<SelectLoginGenderRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(SelectLoginGenderRespBean result) {
                        if (!TextUtils.isEmpty(nickname)) {
                            UserInfo userInfo = session.getUserInfo();
                            userInfo.setNickname(nickname);
                            session.saveUserInfo(userInfo);
                        }
                        mView.onSelectGenderSuccess(result);
                    }
                });
    }

    @Override
    public void uploadAvatar(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(AVATAR_PART_NAME, file.getName(), body);
        LoginApi.submitAgreement(part).compose(ApiParams.process()).subscribeWith(new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
            }
        });
    }
}
