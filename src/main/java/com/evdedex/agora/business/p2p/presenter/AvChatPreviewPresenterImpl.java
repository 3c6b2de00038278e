package com.evdedex.agora.business.p2p.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.api.NetworkTask;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;

/**
 * The check before a 1:1 call (/v1/chat/verification): too few coins offers a recharge, an unavailable goddess
 * shows why and others to call, and a call that may start goes to the call screen (a route) with the call type,
 * the source, the user and their name and avatar; the check screen then closes.
 */
public class AvChatPreviewPresenterImpl extends BasePresenter<AvChatPreviewView> implements AvChatPreviewPresenter {

    public AvChatPreviewPresenterImpl(Context context, AvChatPreviewView view) {
        super(context, view);
    }

    @Override
    public void checkCanAvChat(final int callType, final int userId, final int source, final int fromType,
                               final String nickname, final String avatar) {
        mView.showLoadingView();
        BannerApi.checkCanAvChat(String.valueOf(callType), userId, String.valueOf(source))
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<CheckCanAvChatResBean>(mView, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(CheckCanAvChatResBean result) {
                        mView.hideLoadingView();
                        if (result == null) {
                            mView.closeCurrPage();
                        } else if (!TextUtils.isEmpty(result.getBalance_tips())) {
                            mView.showChatChoiceDialog(DynamicType.ORIGIN_BY_MESSAGE, callType);
                        } else if (result.getGoddess_list() != null && !result.getGoddess_list().isEmpty()) {
                            mView.showNoAvailableDialog(result.getTips(), result.getGoddess_list());
                        } else {
                            RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                            request.withInt(StringResolver.resolve(""), callType);
                            request.withInt(StringResolver.resolve(""), source);
                            request.withInt(StringResolver.resolve(""), userId);
                            request.withString(StringResolver.resolve(""), nickname);
                            request.withString(StringResolver.resolve(""), avatar);
                            request.withInt(StringResolver.resolve(""), fromType);
                            request.navigate(mContext);
                            mView.closeCurrPage();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                        if (NetworkTask.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            mView.showChatChoiceDialog(DynamicType.ORIGIN_BY_MESSAGE, callType);
                        } else if (NetworkTask.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            ActivityNavigator.routeToDefault(mContext);
                            mView.closeCurrPage();
                        } else {
                            mView.toastMessage(msg);
                            mView.closeCurrPage();
                        }
                    }
                });
    }
}
