package com.drarobex.userinfo.business.index;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.business.index.result.IndexResult;
import com.drarobex.userinfo.business.index.result.ResultPayload;
import com.garvavio.usermanager.event.RefreshHintEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The "Me" page: user data (/v1/user/info), level (/v1/user/level-exp), the function grid built from the
 * user's roles, and the do-not-disturb switch (/v1/user/setting).
 */
public class UserInfoIndexPresenterImpl extends BasePresenter<UserInfoIndexView> implements UserInfoIndexPresenter {

    private UserInfoIndexData userInfo;

    public UserInfoIndexPresenterImpl(Context context, UserInfoIndexView view) {
        super(context, view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        mView.showInitLoadingView();
        requestUserInfo(true);
        requestLevel();
    }

    @Override
    public void loadUserInfo() {
        requestUserInfo(false);
        requestLevel();
    }

    private void requestUserInfo(final boolean first) {
        UserInfoApi2.getInstance().getIndexUserInfo(ApiParams.process())
                .subscribeWith(new ApiCallback<UserInfoIndexData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(UserInfoIndexData data) {
                        if (data == null) {
                            return;
                        }
                        userInfo = data;
                        if (first) {
                            mView.hideInitLoadingView();
                        }
                        mView.showUserInfo(data);
                        refreshData();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        if (first) {
                            mView.showInitFailedView(msg);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return !first;
                    }
                });
    }

    private void requestLevel() {
        UserInfoApi2.getInstance().getUserLevel(ApiParams.process())
                .subscribeWith(new ApiCallback<UserLevelInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(UserLevelInfo data) {
                        if (data != null) {
                            mView.showUserLevel(data);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    @Override
    public void refreshData() {
        if (userInfo == null) {
            return;
        }
        boolean goddess = userInfo.getUser_roles() == 3;
        boolean liveGoddess = goddess && userInfo.getLive_status() == 1;
        List<IndexResult> items = new ArrayList<>();
        items.add(new IndexResult(ResultPayload.MYCALL, true));
        items.add(new IndexResult(ResultPayload.VIP, true));
        items.add(new IndexResult(ResultPayload.BAG, true));
        items.add(new IndexResult(ResultPayload.WELFARE, true));
        if (!goddess) {
            items.add(new IndexResult(ResultPayload.ANCHOR, true));
        }
        if (liveGoddess) {
            items.add(new IndexResult(ResultPayload.OPENLIVE, true));
            items.add(new IndexResult(ResultPayload.BEAUTY, true));
        }
        items.add(new IndexResult(ResultPayload.PRIVILEGE, true));
        items.add(new IndexResult(ResultPayload.LEVEL, true));
        if (goddess) {
            // "success" is the switch's state: on while the user is not to be disturbed
            items.add(new IndexResult(ResultPayload.NODISTURB, userInfo.getIs_disturb() == 2));
        }
        items.add(new IndexResult(ResultPayload.SERVICE, true));
        items.add(new IndexResult(ResultPayload.FEEDBACK, true));
        items.add(new IndexResult(ResultPayload.SYSTEM, true));
        if (AppConfig.getInstance().isDebugMode()) {
            items.add(new IndexResult(ResultPayload.WEBVIEWTEST, true));
        }
        mView.showFunctionItems(items);
    }

    @Override
    public void updateDisturb(final boolean disturb) {
        mView.showLoadingView();
        UserInfoApi2.updateDisturb(disturb ? 2 : 1)
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean data) {
                        mView.hideLoadingView();
                        mView.onDisturbChanged(disturb);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        mView.hintWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
