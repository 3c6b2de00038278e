/*
 * Runs the magic card game screen. Each action calls a BannerApi endpoint, passes it through
 * ApiParams.buildParams() and subscribes with an ApiCallback that is given the view and the
 * inherited mCompositeDisposable. On success it pushes the MagicCardMainResp into MagicCardView.
 * Draw, draw-next and reward failures go to a recharge dialog or a default route, while list and
 * unlock failures show an error message. Claiming a reward refreshes the card and then shows a
 * reward dialog after a delay. Confirming that dialog calls unlockCard when every card's status
 * matches a resolved string. The presenter's own state is the single reward dialog field.
 */
package com.obderen.agora.business.p2p.game.MagicCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.MagicCardMainResp;
import com.obderen.agora.dialog.reward.Entry;
import com.gardalix.StringResolver;
import com.ixlavan.base.error.NetworkErrorType;
import com.app.base.mvp.ActivityStack;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.constant.DynamicType;
import com.melvodex.uikit.dialog.CommonDialog;

public class MagicCardPresenter extends BasePresenter<MagicCardView> implements MagicCardPresenterContract {

    /**
     * Holds the last reward dialog created, so a new reward can dismiss a still-visible earlier
     * one before replacing it.
     */
    Entry rewardDialog;

    public MagicCardPresenter(Context context, MagicCardView mView) {
        super(context, mView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    @Override
    //抽卡
    public void drawCard(int user_id, String anchor_id) {

        // On success the view receives position 0, where drawNextCard, unlockCard and the list
        // refresh pass -1 and receiveReward passes the card index.
        BannerApi.drawCard(user_id, anchor_id).compose(ApiParams.buildParams()).subscribe(new ApiCallback<MagicCardMainResp>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String type, String errMsg) {

                // The error type is compared as a string with the enum's type, so only two types
                // get handling here; any other error is dropped because both toast hooks below
                // return false.
                if (NetworkErrorType.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(type)) {
                    //弹窗提示去充值
                    if (!TextUtils.isEmpty(errMsg)){
                        // The dialog is built on ActivityStack's top activity rather than
                        // mContext, and only when errMsg is non-empty, so a balance error with a
                        // blank message shows nothing.
                        CommonDialog.Builder dialog =
                                new CommonDialog.Builder(ActivityStack.getTopActivity());
                        dialog.setTitle(StringResolver.resolve(""));
                        dialog.setContent(errMsg);
                        dialog.setRightText(StringResolver.resolve(""));
                        // The right button routes with the ORIGIN_BY_LiveList type and an int of
                        // 0, and the left button only closes the dialog.
                        dialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void OnRightClickListener() {
                                ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_LiveList.getType(), 0);
                            }

                            @Override
                            public void OnLeftClickListener() {
                            }
                        });
                        dialog.create().show();
                    }



                } else if (NetworkErrorType.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(type)) {
                    // A first-recharge error skips the dialog and routes straight to the default
                    // destination.
                    ActivityNavigator.routeToDefault(mContext);
                }

            }

            @Override
            public void handleResult(MagicCardMainResp baseResp) {
                mView.showCardResult(baseResp,0);
            }

            @Override
            public boolean isToastBusinessError() {
                // Both toast hooks return false, so errors reach the user only through
                // handleException.
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    //抽下一张卡
    public void drawNextCard(int user_id, String anchor_id) {

        // Error handling matches drawCard, but on success the loading indicator is hidden first
        // and the result is shown with position -1.
        BannerApi.drawNextCard(user_id, anchor_id).compose(ApiParams.buildParams()).subscribe(new ApiCallback<MagicCardMainResp>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String type, String errMsg) {

                if (NetworkErrorType.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(type)) {
                    //弹窗提示去充值
                    if (!TextUtils.isEmpty(errMsg)){
                        CommonDialog.Builder dialog =
                                new CommonDialog.Builder(ActivityStack.getTopActivity());
                        dialog.setTitle(StringResolver.resolve(""));
                        dialog.setContent(errMsg);
                        dialog.setRightText(StringResolver.resolve(""));
                        dialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void OnRightClickListener() {
                                ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_LiveList.getType(), 0);
                            }

                            @Override
                            public void OnLeftClickListener() {
                            }
                        });
                        dialog.create().show();
                    }



                } else if (NetworkErrorType.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(type)) {
                    ActivityNavigator.routeToDefault(mContext);
                }

            }

            @Override
            public void handleResult(MagicCardMainResp baseResp) {
                mView.hideLoading();
                mView.showCardResult(baseResp,-1);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    //获取当前卡片列表
    public void loadCardList() {
        // Any failure, whatever its code, shows one resolved error string rather than errMsg.
        BannerApi.getCardList().compose(ApiParams.buildParams()).subscribe(new ApiCallback<MagicCardMainResp>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String errMsg) {

                mView.showError(StringResolver.resolve(""));
            }

            @Override
            public void handleResult(MagicCardMainResp baseResp) {
                // The list is always rendered first, and bottom info is always rendered last,
                // whichever branch runs in between.
                mView.showCardList(baseResp);
                // This needs more than two cards, so a null list or one with 0 to 2 cards shows
                // the no-cards tip. For example, 2 cards shows the tip, while 3 cards goes on to
                // the status check.
                if (baseResp.getCard_list() != null && baseResp.getCard_list().size()>2){

                    // show stays true only if every card's status equals the resolved string, and
                    // one mismatch clears it. The loop has no break, so it always visits every
                    // card.
                    boolean show = true;
                    for (int i =0 ; i<baseResp.getCard_list().size();i++){
                        if (!StringResolver.resolve("").equals(baseResp.getCard_list().get(i).getStatus())){
                            show =false;
                        }
                    }
                    if (show){
                        //显示无卡提示图标
                        mView.showNoCardsTip();
                    }else {

                        // When at least one card differs, the whole response is shown as a result
                        // with position -1.
                        mView.showCardResult(baseResp,-1);
                    }

                }else {
                    //显示无卡提示图标
                    mView.showNoCardsTip();
                }
                mView.showBottomInfo(baseResp);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }


    @SuppressLint("CheckResult")
    @Override
    //卡片解锁
    public void unlockCard(int user_id, String anchor_id) {

        // Reached either directly or from the reward dialog's confirm handler, using the same user
        // and anchor ids.
        BannerApi.unlockCard(user_id, anchor_id).compose(ApiParams.buildParams()).subscribe(new ApiCallback<MagicCardMainResp>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String code, String errMsg) {

                // As in loadCardList, the failure shows a fixed resolved string instead of the
                // server message.
                mView.showError(StringResolver.resolve(""));
            }

            @Override
            public void handleResult(MagicCardMainResp baseResp) {
                mView.hideLoading();
                mView.showCardResult(baseResp,-1);
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }


    @SuppressLint("CheckResult")
    @Override
    //领取奖励
    public void receiveReward(int user_id, String anchor_id, String rewardId, int cardPosition) {

        // Only rewardId goes to the server. cardPosition is used locally, to target the view
        // updates in handleResult.
        BannerApi.receiveReward(user_id, anchor_id,rewardId).compose(ApiParams.buildParams()).subscribe(new ApiCallback<MagicCardMainResp>(mView,mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String type, String errMsg) {

                if (NetworkErrorType.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(type)) {
                    //弹窗提示去充值
                    if (!TextUtils.isEmpty(errMsg)){
                        CommonDialog.Builder dialog =
                                new CommonDialog.Builder(ActivityStack.getTopActivity());
                        dialog.setTitle(StringResolver.resolve(""));
                        dialog.setContent(errMsg);
                        dialog.setRightText(StringResolver.resolve(""));
                        dialog.setOnClickListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void OnRightClickListener() {
                                ActivityNavigator.routeWithIntPair(mContext, DynamicType.ORIGIN_BY_LiveList.getType(), 0);
                            }

                            @Override
                            public void OnLeftClickListener() {
                            }
                        });
                        dialog.create().show();
                    }

                } else if (NetworkErrorType.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(type)) {
                    ActivityNavigator.routeToDefault(mContext);
                }

            }

            @Override
            public void handleResult(MagicCardMainResp baseResp) {
                // The result is shown at the claimed card's position before that card's state is
                // refreshed.
                mView.showCardResult(baseResp,cardPosition);
                mView.updateCardState(cardPosition);


                //弹出弹窗
                if (baseResp.getRewards() != null && baseResp.getRewards().size()>0){

                    //弹窗奖励，确认之后判断是否自动解锁卡片
                    if (rewardDialog != null && rewardDialog.isShowing()) {
                        rewardDialog.dismiss();
                    }
                    // The new dialog is created with mContext and the rewards from this response,
                    // then stored in the field.
                    rewardDialog = new Entry(mContext, baseResp.getRewards());
                    rewardDialog.setOnConfirmListener(new Entry.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //判断是否需要解锁
                            boolean autoUnlock = true;
                            // A null card list ends the loop at once and leaves autoUnlock true,
                            // so unlockCard still runs. With cards present, the loop breaks at the
                            // first status that differs from the resolved string. For example, 3
                            // matching cards trigger an unlock, while one mismatch blocks it.
                            for (int i =0 ; baseResp.getCard_list() != null && i<baseResp.getCard_list().size();i++){
                                if (!StringResolver.resolve("").equals(baseResp.getCard_list().get(i).getStatus())){
                                    autoUnlock =false;
                                    break;
                                }
                            }
                            if (autoUnlock){
                                //自动调用解锁
                                unlockCard(user_id,anchor_id);
                            }
                        }
                    });
                    // The Handler uses the looper of the thread running handleResult. Because run
                    // reads the field after 500 ms, it shows whichever dialog the field holds at
                    // that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardDialog.show();
                        }
                    }, 500);

                }

            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
