/*
 * Drives a call screen's network steps: rejecting an incoming call, loading invite details for a
 * call opponent, and checking whether a call may start before routing to the chat page. Each
 * request is composed with ApiParams.ioToMain and subscribed with an ApiCallback that receives the
 * view and mCompositeDisposable. Each request shows the loading view first, and its result and
 * exception paths both hide it. Only loadInviteInfo keeps its subscription in pendingRequest, so a
 * newer load cancels an older one. checkAndStartCall reads a numeric id from the NIM user's
 * extension map and, on success, hands off to routeToChat, which navigates and closes the page.
 */
package com.obderen.agora.business.goddess;

import static com.ixlavan.base.error.ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH;
import static com.ixlavan.base.error.ErrorCode.NETWORK_ERROR_FIRST_RECHARGE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.obderen.agora.bean.GetToInviteInfoRespBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.MyUserInfo;
import com.garvavio.usermanager.constant.DynamicType;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class GoddessCallPresenter extends BasePresenter<Entry> implements GoddessCallContract {

    /**
     * Latest invite-info subscription, stored by casting its callback so the next loadInviteInfo
     * call can dispose it if it is still running.
     */
    Disposable pendingRequest;

    public GoddessCallPresenter(Context mContext, Entry mView) {
        super(mContext, mView);
    }

    @Override
    @SuppressLint("CheckResult")
    public void rejectCall(int channel_type, String roomId, String peer_id) {
        // Both the result and the exception path hide loading and close the page, so the page
        // closes whether the reject succeeds or fails.
        mView.showLoadingView();
        BannerApi.rejectCall(channel_type, roomId, peer_id
                , StringResolver.resolve(MyUserInfo.getInstance(mContext).getUserInfo().isGoddess() ? "" : ""))
                .compose(ApiParams.ioToMain())
                .subscribeWith(new ApiCallback<Void>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void result) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }

                    // Returning false from both toast hooks keeps network and business failures
                    // silent for this request.
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        mView.hideLoadingView();
                        mView.closeCurrPage();
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public void loadInviteInfo(int type, final String callOpponentId) {
        // cancel a request that is still running
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }

        mView.showLoadingView();
        // Built before the callback exists; the subscription is only recorded in pendingRequest
        // after subscribeWith returns.
        Observable observable = BannerApi.getToInviteInfo(type, callOpponentId)
                .compose(ApiParams.ioToMain());

        ApiCallback<GetToInviteInfoRespBean> callback = new ApiCallback<GetToInviteInfoRespBean>(mView, mCompositeDisposable) {
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public void handleResult(GetToInviteInfoRespBean result) {
                mView.hideLoadingView();
                mView.showInviteInfo(result);
            }

            // On failure only the loading view is hidden; the page stays open and no invite info
            // is shown.
            @Override
            public void handleException(Throwable e, String code, String message) {
                mView.hideLoadingView();
            }
        };
        observable.subscribeWith(callback);
        // The callback is also handed to mCompositeDisposable through its constructor; this field
        // only serves the cancel-before-reload check above.
        pendingRequest = (Disposable) callback;
    }

    /**
     * Packs the call parameters into a router request whose keys come from StringResolver, and
     * closes the current page after navigation starts.
     */
    public void routeToChat(final int channel_type, int room_id, String chat_peer_id, String my_user_id) {

        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
        request.withInt(StringResolver.resolve(""), channel_type);
        // Fixed value 4, sent whatever the arguments are.
        request.withInt(StringResolver.resolve(""), 4);
        request.withString(StringResolver.resolve(""), my_user_id);
        request.withInt(StringResolver.resolve(""), room_id);
        request.withString(StringResolver.resolve(""), chat_peer_id);
        request.navigate(mContext);
        mView.closeCurrPage();
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkAndStartCall(final int type, String in_id, final String in_nickname, final String channelName) {
        // Uses the user info cached by the NIM SDK; when it is null the method returns before any
        // loading view appears, so the user sees no feedback.
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(in_id);
        if (userInfo == null) {
            return;
        }

        // The id sent to the server comes from the user's extension map, cast to Integer.
        final int uid = (Integer) userInfo.getExtensionMap().get(StringResolver.resolve(""));
        mView.showLoadingView();
        BannerApi.checkCanAvChat(String.valueOf(type), uid, channelName)
                .compose(ApiParams.ioToMain())
                .subscribeWith(new ApiCallback<CheckCanAvChatResBean>(mView, mCompositeDisposable) {
                    // isToastCommError is not overridden here, so common errors follow the
                    // ApiCallback default while business errors stay silent.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(CheckCanAvChatResBean result) {
                        mView.hideLoadingView();
                        if (result == null) return;
                        // A non-empty balance tip stops the flow before routing and shows the
                        // balance prompt instead.
                        if (!TextUtils.isEmpty(result.getBalance_tips())) {
                            mView.showBalanceNotEnough(DynamicType.ORIGIN_BY_MESSAGE, 0);
                            return;
                        }
                        // Arguments go in by position: the server user id as room_id, the nickname
                        // as chat_peer_id and channelName as my_user_id.
                        routeToChat(type, result.getUser_id(), in_nickname, channelName);
                        mView.closeCurrPage();

                    }

                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        mView.hideLoadingView();
                        // The code chooses the outcome: balance-not-enough shows the prompt only
                        // when a message came with it, first-recharge routes to the default page
                        // and leaves this page open, and any other code closes the page.
                        if (NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            if (!TextUtils.isEmpty(message)) {
                                mView.showBalanceNotEnough(DynamicType.ORIGIN_BY_MESSAGE, 0);
                            }
                        } else if (NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                            ActivityNavigator.routeToDefault(mContext);
                        } else {
                            mView.closeCurrPage();
                        }
                    }
                });
    }
}
