/*
 * Drives a gift-sending screen: it loads the gift catalogue, picks the send-button image and
 * routes a send action either to a paid gift post or to a gift request. Call init before
 * sendRequestGift, because init sets mIsGoddess, which picks the path for non-live gifts. Whether
 * mGiftListResp is cached decides if a list load is a first load, which fills the list, or a
 * refresh, which only updates balance and level. Results reach the view through ApiCallback or a
 * plain Observer, and onDestroy cancels the pending list load.
 */
package com.brisavia.messagecenter.common.gift.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.net.rx.ApiCallback;
import com.app.base.mvp.BasePresenter;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.resp.GiftListResp;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.brisavia.messagecenter.common.ShowBalanceOutPop;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.dialog.Dialogs;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.calroza.base.constants.NetworkTask;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.UserSessionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class SendRequestGiftPresenter extends BasePresenter<SendRequestGiftContract.View> implements SendRequestGiftContract.Presenter {

    /**
     * Null until the first successful list load; once set, later loads count as refreshes and init
     * can redraw the list from it at once.
     */
    private GiftListResp mGiftListResp;
    ShowBalanceOutPop mSShowBalanceOutPop;
    /**
     * Read from the session only on init's first pass; later init calls reuse the stored value.
     */
    private boolean mIsGoddess;
    private Disposable mDisposableGetGiftList;
    public SendRequestGiftPresenter(Context mContext, SendRequestGiftContract.View mView) {
        super(mContext, mView);
    }

    @Override
    public void getGiftList(final boolean isLive) {
        // The full-screen loading view appears only when nothing is cached, so a refresh keeps the
        // current list visible.
        if(mGiftListResp==null){
            mView.showInitLoadingView();
        }
        // The list type sent to the API is 2 for live gifts and 1 otherwise.
        Observable observable = MsgApi.getGiftInfoList(isLive ? 2 : 1).compose(ApiParams.transformer());
        ApiCallback<GiftListResp> callback = new ApiCallback<GiftListResp>(mView,mCompositeDisposable) {
            @Override
            public void handleResult(GiftListResp giftListResp) {
                // On a refresh the cache is replaced but only balance text and level are pushed;
                // showGiftListInfo is not called again, so the grid is not rebuilt.
                if (SendRequestGiftPresenter.this.mGiftListResp != null) {
                    SendRequestGiftPresenter.this.mGiftListResp = giftListResp;
                    mView.showTextPrice(giftListResp.getBalance_text());
                    mView.showLevel(giftListResp.getUser_current_exp(), giftListResp.getUser_level_exp(), giftListResp.getUser_grade());
                } else {
                    SendRequestGiftPresenter.this.mGiftListResp = giftListResp;
                    mView.hideInitLoadingView();
                    mView.showGiftListInfo(giftListResp);
                }
            }

            @Override
            public void handleException(Throwable e, String code, String tip) {
                // A failure shows the initial failure view with the server tip, even when a cached
                // list is already on screen.
                mView.showInitFailedView(tip);
            }

            // Both toast hooks return false, so list errors surface only through the failure view.
            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        };
        observable.subscribe(callback);
        // kept so the request can be cancelled in onDestroy
        mDisposableGetGiftList = (Disposable) callback;
    }

    @Override
    public void init(boolean isLive) {
        // With a cached list, the button and list are redrawn from the cache right away and a
        // refresh follows; the goddess flag is not read again.
        if (mGiftListResp != null) {
            if (mIsGoddess && !isLive) {
                mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
            } else {
                mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
            }
            mView.showGiftListInfo(mGiftListResp);
            getGiftList(isLive);
            return;
        }
        mIsGoddess= UserSessionManager.getInstance(mContext).isGoddessUser();
        // For example, a goddess user on a non-live screen gets the qiushang selector, while the
        // same user on a live screen gets the send selector.
        if (mIsGoddess && !isLive) {
            mView.setBtnSendImageRes(R.drawable.msgcenter_qiushang_gift_bt_selector);
        } else {
            mView.setBtnSendImageRes(R.drawable.msgcenter_send_gift_bt_selector);
        }
        getGiftList(isLive);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDisposableGetGiftList!=null&&!mDisposableGetGiftList.isDisposed()){
            mDisposableGetGiftList.dispose();
        }
    }

    /**
     * Posts a gift request without the ApiParams transformer; the loading view is hidden on error
     * or on a response, but not in onComplete.
     */
    public void requestGift(int giftTotal,String targetId, String message) {
        mView.showLoadingView();
        MsgApi.postRequestGift( giftTotal, targetId, message).subscribe(new Observer<BaseNewRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onError(@NotNull Throwable e) {
                mView.hideLoadingView();
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                mView.toastMessage(baseNewRespBean.getMessage());
                mView.hideLoadingView();
                // Only code 200 closes the page; any other code leaves it open after the server
                // message is toasted.
                if (baseNewRespBean.getCode() == 200) {
                    mView.closeCurrPage();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a paid gift through ApiCallback; success refreshes the view's list with the response,
     * and errors are handled by error code below.
     */
    public void sendGift(final int giftId,int giftTotal, String targetId, String giftComment, final boolean isLiveGift) {
        MsgApi.postSendGift( giftId,giftTotal, targetId, giftComment, isLiveGift).compose(ApiParams.transformer()).subscribe(new ApiCallback<SendGiftResp>(mView,mCompositeDisposable) {

            @Override
            public void handleResult(SendGiftResp sendGiftResp) {
                mView.updateList(sendGiftResp);

                mView.toastMessage(StringResolver.resolve(""));
            }

            @Override
            public void handleException(Throwable e, String code, String tip) {
                // For an insufficient-balance code, a dialog appears only if the tip is non-empty;
                // this branch does not return, so the page is then closed at the end either way.
                if (NetworkTask.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                    if (!TextUtils.isEmpty(tip)) {
                        Dialogs.AlertDialogBuilder builder = new Dialogs.AlertDialogBuilder(mContext);
                        builder.setTitle(StringResolver.resolve(""));
                        builder.setMessage(StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve(""));
                        builder.setMessageGravity(Gravity.CENTER);
                        builder.setPositiveText(StringResolver.resolve(""));
                        builder.setNegativeText(StringResolver.resolve(""));
                        builder.setOnClickListener(new Dialogs.DialogClickListener() {
                            @Override
                            public void onPosClick() {
                                RouteRequest routeRequest=Router.getInstance().route(StringResolver.resolve(""));
                                // The origin value passed to the route depends on isLiveGift, so
                                // the target page knows whether the send came from a live list or
                                // from messages.
                                routeRequest.putString(StringResolver.resolve(""),isLiveGift? DynamicType.ORIGIN_BY_LiveList.getType():DynamicType.ORIGIN_BY_MESSAGE.getType());
                                routeRequest.putInt(StringResolver.resolve(""), 0);
                                routeRequest.navigate( mContext);
                            }

                            @Override
                            public void onNegClick() {

                            }
                        });
                        builder.create().show();
                    }
                } else if (NetworkTask.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code)) {
                    // A first-recharge code navigates away and keeps the current page open.
                    Router.getInstance() .route(StringResolver.resolve(""))
                            .navigate(mContext);
                    return;
                } else if (NetworkTask.NETWORK_ERROR_REFUSED.getType().equals(code)) {
                    // A refused code is ignored silently and the page stays open.
                    return;
                } else if (NetworkTask.NETWORK_ERROR_SHOW_MSG.getType().equals(code)) {
                    mView.showToastMessage(tip);
                    return;
                }
                // Reached only for the insufficient-balance code and for codes that no branch
                // matches.
                mView.closeCurrPage();
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return super.isToastCommError();
            }
        });
    }

    @Override
    public void sendRequestGift(int giftId,int giftTotal, String targetId, String message, boolean isLiveGift) {
        // Live gifts are always sent. For non-live gifts, a goddess user files a request instead,
        // and giftId is dropped. For example, a goddess user with a non-live gift calls
        // requestGift, while any other user calls sendGift.
        if (isLiveGift) {
            sendGift( giftId,giftTotal, targetId, message, isLiveGift);
        } else if (mIsGoddess) {
            requestGift( giftTotal,targetId, message);
        } else {
            sendGift( giftId,giftTotal, targetId, message, isLiveGift);
        }
    }
}
